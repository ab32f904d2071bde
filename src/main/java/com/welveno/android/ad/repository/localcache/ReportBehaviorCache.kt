/*
 * Keeps a set of integer ad-reporting settings in a persistent cache named "reportBehavior" and
 * decides whether an activation report may be sent. canReportActive combines the activatePlan,
 * delayActivateCpm, topAdCount and adValueCount settings with counters read from AdLocalCache.
 * Every property reads and writes through the same lazily created cache, and dump prints them all.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.localcache.CacheFactory
import unnamed.intCache

/**
 * 上报行为动作本地缓存
 */
@Keep
object ReportBehaviorCache {
    /**
     * Created on first use, so the cache is not built if canReportActive returns early because
     * AdLocalCache.activeReported is already true.
     */
    private val cache by lazy {
        CacheFactory.create("reportBehavior")
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun canReportActive(): Boolean {
        // Once an activation has been reported, nothing else is checked. Plans other than 2 and 4
        // pass straight to true.
        if (AdLocalCache.activeReported) {
            return false
        } else {
            // 2：延迟激活，cpm总量未达到阈值时不激活
            if (activatePlan == 2
                && AdLocalCache.totalCpm < delayActivateCpm
            ) {
                return false
            }
            // 4：按广告总量触发激活
            if (activatePlan == 4) {
                // With plan 4, topAdCount 5 and adValueCount 2, counts of 3 total and 2 valued
                // pass, while 0 or 6 total fail.
                if (AdLocalCache.currentTotalAdCount == 0) {
                    return false
                }
                // These comparisons are strict, so a total equal to topAdCount or a valued count
                // equal to adValueCount still passes.
                if (AdLocalCache.currentTotalAdCount > topAdCount) {
                    return false
                }
                if (AdLocalCache.currentAdValueCount < adValueCount) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Only code in this library may set these values, but any caller can read them.
     */
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var cpmComplete by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var activatePlan by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var delayActivateCpm by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var lowSplashCpmFilter by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var topAdCount by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var adValueCount by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var splashCpmValue by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var videoCpmValue by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var insertCpmValue by intCache { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var feedCpmValue by intCache { cache }

    /**
     * Reading every property here also forces creation of the cache. Pairs follow declaration
     * order.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun dump(): String {
        return "cpmComplete:$cpmComplete," +
                "activatePlan:$activatePlan," +
                "delayActivateCpm:$delayActivateCpm," +
                "lowSplashCpmFilter:$lowSplashCpmFilter," +
                "topAdCount:$topAdCount," +
                "adValueCount:$adValueCount," +
                "splashCpmValue:$splashCpmValue," +
                "videoCpmValue:$videoCpmValue," +
                "insertCpmValue:$insertCpmValue," +
                "feedCpmValue:$feedCpmValue"
    }
}
