/*
 * Works as OaidHelperCallback does, but for the UM oaid listener: a non-empty oaid is cached and
 * logged with its elapsed time, then returned.
 */
package com.welveno.android.ad.core

import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.umeng.commonsdk.listener.OnGetOaidListener
import unnamed.Logger as AdLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UmOaidListener(
    private val startTime: Long, private val continuation: Continuation<String?>
) : OnGetOaidListener {
    override fun onGetOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            AdLocalCache.oaid = oaid
            AdLog.info(
                "CJAdSdk.Init",
                "load oaid success from UM, value : $oaid, cost ${System.currentTimeMillis() - startTime}"
            )
        }
        // Resumes with null or empty too; only one onGetOaid is allowed per continuation.
        continuation.resume(oaid)
    }
}
