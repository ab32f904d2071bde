/*
 * Carries per-format loop-play settings parsed by Gson and copies them into AdLoopPlayCache,
 * putting the same fixed fallback string in place of any empty field.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

import com.welveno.android.ad.repository.localcache.AdLoopPlayCache

import com.google.gson.annotations.SerializedName

/**
 * 类描述：广告循环播放配置<br>
 */
@Keep
data class AdLoopPlayBean(
    @SerializedName("videoLoopPlay")
    var videoLoopPlay: String = "",
    @SerializedName("feedLoopPlay")
    var feedLoopPlay: String = "",
    @SerializedName("splashLoopPlay")
    var splashLoopPlay: String = "",
    @SerializedName("insertLoopPlay")
    var insertLoopPlay: String = ""
) {
    /**
     * Each of the four fields is checked on its own. An empty string writes "101001", and any
     * other value, including whitespace, is stored as given. So a response missing some formats
     * resets only those formats.
     */
    fun save() {
        if (videoLoopPlay.isEmpty()) {
            AdLoopPlayCache.videoLoopPlay = "101001"
        } else {
            AdLoopPlayCache.videoLoopPlay = videoLoopPlay

        }
        if (feedLoopPlay.isEmpty()) {
            AdLoopPlayCache.feedLoopPlay = "101001"
        } else {
            AdLoopPlayCache.feedLoopPlay = feedLoopPlay

        }
        if (splashLoopPlay.isEmpty()) {
            AdLoopPlayCache.splashLoopPlay = "101001"
        } else {
            AdLoopPlayCache.splashLoopPlay = splashLoopPlay

        }
        if (insertLoopPlay.isEmpty()) {
            AdLoopPlayCache.insertLoopPlay = "101001"
        } else {
            AdLoopPlayCache.insertLoopPlay = insertLoopPlay
        }
    }
}
