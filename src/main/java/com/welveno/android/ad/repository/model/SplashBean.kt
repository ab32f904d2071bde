/*
 * Splash-ad data, kept from shrinking by @Keep: jump target, three image URLs and shake settings.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class SplashBean(
    var jump_type: String?,
    var jump_url: String?,
    var img1_url: String?,
    var img2_url: String?,
    var img3_url: String?,
    var is_shake: String,
    var trigger: Int,
    var angle: Int,
) {

    /**
     * Only the exact string "1" turns shake on.
     */
    val isShakeEnabled: Boolean get() = is_shake == "1"
}
