package com.welveno.android.ad.repository.model

import androidx.annotation.Keep
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import unnamed.SerializedName

@Keep
data class ReportBehaviorBean(
    @SerializedName("cpmComplete")
    var cpmComplete: Int = 0,
    @SerializedName("activatePlan")
    var activatePlan: Int = 1,

    @SerializedName("delayActivateCpm")
    var delayActivateCpm: Int = 0,
    @SerializedName("lowSplashCpmFilter")
    var lowSplashCpmFilter: Int = 0,
    @SerializedName("topAdCount")
    var topAdCount: Int = 0,

    @SerializedName("adValueCount")
    var adValueCount: Int = 0,
    @SerializedName("splashCpmValue")
    var splashCpmValue: Int = 0,
    @SerializedName("videoCpmValue")
    var videoCpmValue: Int = 0,

    @SerializedName("insertCpmValue")
    var insertCpmValue: Int = 0,
    @SerializedName("feedCpmValue")
    var feedCpmValue: Int = 0
) {

    fun save() {
        ReportBehaviorCache.setCpmComplete(cpmComplete)
        ReportBehaviorCache.setActivatePlan(activatePlan)
        ReportBehaviorCache.setDelayActivateCpm(delayActivateCpm)
        ReportBehaviorCache.setLowSplashCpmFilter(lowSplashCpmFilter)
        ReportBehaviorCache.setTopAdCount(topAdCount)
        ReportBehaviorCache.setAdValueCount(adValueCount)
        ReportBehaviorCache.setSplashCpmValue(splashCpmValue)
        ReportBehaviorCache.setVideoCpmValue(videoCpmValue)
        ReportBehaviorCache.setInsertCpmValue(insertCpmValue)
        ReportBehaviorCache.setFeedCpmValue(feedCpmValue)
    }
}
