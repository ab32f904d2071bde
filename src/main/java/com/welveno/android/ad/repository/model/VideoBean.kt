/*
 * Video-ad data, kept by @Keep: video, jump and image URLs.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class VideoBean(
    var videoUrl: String?,
    var jumpType: String?,
    var jumpUrl: String?,
    var imgUrl: String?,
)
