/*
 * Serves the cached oaid to OaidSupplier callers and logs each read; the oaid listeners in this
 * package fill that cache.
 */
package com.welveno.android.ad.core

import com.welveno.android.ad.repository.localcache.AdLocalCache
import unnamed.Logger as AdLog
import unnamed.OaidSupplier

/**
 * 供 BDConvert 读取本地缓存的 oaid
 */
class OaidProvider internal constructor() : OaidSupplier {
    override fun get(): String {
        val oaid = AdLocalCache.oaid
        AdLog.info("CJAdSdk.Init", "BDConvert 读取oaid $oaid")
        return oaid
    }
}
