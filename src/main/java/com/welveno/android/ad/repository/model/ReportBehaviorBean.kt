/*
 * Holds the cpm and ad-count values for behaviour reporting, read from JSON keys of the same
 * names. save pushes each value into ReportBehaviorCache. Every field defaults to 0 except
 * activatePlan, which defaults to 1.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import com.google.gson.annotations.SerializedName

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

    /**
     * All ten values are copied with no check or merge. Saving a bean left at its defaults resets
     * the cache to 0 for each value, and to 1 for activatePlan.
     */
    fun save() {
        ReportBehaviorCache.cpmComplete = cpmComplete
        ReportBehaviorCache.activatePlan = activatePlan
        ReportBehaviorCache.delayActivateCpm = delayActivateCpm
        ReportBehaviorCache.lowSplashCpmFilter = lowSplashCpmFilter
        ReportBehaviorCache.topAdCount = topAdCount
        ReportBehaviorCache.adValueCount = adValueCount
        ReportBehaviorCache.splashCpmValue = splashCpmValue
        ReportBehaviorCache.videoCpmValue = videoCpmValue
        ReportBehaviorCache.insertCpmValue = insertCpmValue
        ReportBehaviorCache.feedCpmValue = feedCpmValue
    }
}
