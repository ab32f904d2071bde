/*
 * Hands the Android ID cached in AdLocalCache to AndroidIdSupplier callers, and logs every read.
 */
package com.welveno.android.ad.core

import com.welveno.android.ad.repository.localcache.AdLocalCache
import unnamed.Logger as AdLog
import unnamed.AndroidIdSupplier

class AndroidIdProvider internal constructor() : AndroidIdSupplier {
    override fun get(): String {
        // Looked up on each call rather than held in the provider.
        val androidId = AdLocalCache.androidId
        AdLog.info("CJAdSdk.Init", "BDConvert 读取androidId $androidId")
        return androidId
    }
}
