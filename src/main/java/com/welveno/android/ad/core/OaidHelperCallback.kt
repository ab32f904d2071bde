/*
 * Bridges an OaidHelper.Callback to a suspended caller; a non-empty oaid is cached and logged with
 * the time since startTime.
 */
package com.welveno.android.ad.core

import com.welveno.android.ad.repository.localcache.AdLocalCache
import unnamed.Logger as AdLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OaidHelperCallback(
    private val startTime: Long,
    private val continuation: Continuation<String?>
) : OaidHelper.Callback {
    override fun onResult(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            AdLocalCache.oaid = oaid
            AdLog.info(
                "CJAdSdk.Init",
                "load oaid success from SDK, value : $oaid, cost ${
                    System.currentTimeMillis() - startTime
                }"
            )
        }
        // Resumes with null or empty too; a continuation resumes only once, so a second call would
        // throw IllegalStateException.
        continuation.resume(oaid)
    }
}
