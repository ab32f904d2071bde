/*
 * Stores ad settings (blacklist state and type, compliance flags, business ID) in one lazily built
 * CacheStore named "adConfig". Each property delegates to a cache helper that receives a supplier
 * object returning that shared store. The isBlack and businessId helpers also receive setter
 * objects, which forward a value into a private MutableStateFlow exposed read-only as isBlackFlow
 * or businessIdFlow. Both flows are seeded from the cached values when the object initializes.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.CacheFactory
import unnamed.CacheStore
import unnamed.booleanCache
import unnamed.booleanCacheWithDefault
import unnamed.observableBooleanCache
import unnamed.observableStringCache
import unnamed.stringCache

/**
 * 广告本地缓存
 */
@Keep
object AdConfigCache {

    /**
     * Built once through DefaultCacheSupplier on first request. All five supplier objects below
     * return this same instance, so every property shares one store.
     */
    private val cache: CacheStore<String> by lazy(DefaultCacheSupplier)

    /**
     * 是否为黑名单
     */
    var isBlack: Boolean by observableBooleanCache()
        .create(false, BlackSetter, IsBlackCacheSupplier)
        internal set

    /**
     * 是否合规
     */
    var isCompliant: Boolean by booleanCache()
        .invoke(IsCompliantCacheSupplier)
        internal set

    //是否同意隐私合规并初始化广告
    var compliantAdInit: Boolean by booleanCacheWithDefault()
        .invoke(true, CompliantAdInitCacheSupplier)
        internal set

    /**
     * 业务 ID
     */
    var businessId: String by observableStringCache()
        .create("", BusinessIdSetter, BusinessIdCacheSupplier)
        internal set

    //黑名单类型
    var blackType: String by stringCache()
        .invoke(BlackTypeCacheSupplier)
        internal set

    // 初始化 Flow，设置默认值
    private val _businessIdFlow = MutableStateFlow(businessId)
    val businessIdFlow = _businessIdFlow.asStateFlow()

    private val _isBlackFlow = MutableStateFlow(isBlack)
    val isBlackFlow = _isBlackFlow.asStateFlow()

    /**
     * 当业务 ID 变化时更新 Flow
     */
    private fun onBusinessIdChanged(businessId: String) {
        // StateFlow ignores an assignment equal to its current value, so collectors see only
        // actual changes.
        _businessIdFlow.value = businessId
    }

    /**
     * 当黑名单状态变化时更新 Flow
     */
    private fun onBlackChanged(isBlack: Boolean) {
        _isBlackFlow.value = isBlack
    }

    private object DefaultCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = CacheFactory.create("adConfig")
    }

    /**
     * Passed to the isBlack helper; when called, it hands the value to onBlackChanged to update
     * isBlackFlow.
     */
    private object BlackSetter : (Boolean) -> Unit {
        override fun invoke(black: Boolean) {
            AdConfigCache.onBlackChanged(black)
        }
    }

    private object IsBlackCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = AdConfigCache.cache
    }

    private object IsCompliantCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = AdConfigCache.cache
    }

    private object CompliantAdInitCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = AdConfigCache.cache
    }

    private object BusinessIdSetter : (String) -> Unit {
        override fun invoke(businessId: String) {
            AdConfigCache.onBusinessIdChanged(businessId)
        }
    }

    private object BusinessIdCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = AdConfigCache.cache
    }

    private object BlackTypeCacheSupplier : () -> CacheStore<String> {
        override fun invoke(): CacheStore<String> = AdConfigCache.cache
    }
}
