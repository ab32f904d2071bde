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
    fun save() {
        if (videoLoopPlay.isEmpty()) {
            AdLoopPlayCache.setVideoLoopPlay("101001")
        } else {
            AdLoopPlayCache.setVideoLoopPlay(videoLoopPlay)

        }
        if (feedLoopPlay.isEmpty()) {
            AdLoopPlayCache.setFeedLoopPlay("101001")
        } else {
            AdLoopPlayCache.setFeedLoopPlay(feedLoopPlay)

        }
        if (splashLoopPlay.isEmpty()) {
            AdLoopPlayCache.setSplashLoopPlay("101001")
        } else {
            AdLoopPlayCache.setSplashLoopPlay(splashLoopPlay)

        }
        if (insertLoopPlay.isEmpty()) {
            AdLoopPlayCache.setInsertLoopPlay("101001")
        } else {
            AdLoopPlayCache.setInsertLoopPlay(insertLoopPlay)
        }
    }
}
