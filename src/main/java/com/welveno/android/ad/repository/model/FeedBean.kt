/*
 * Describes one feed ad, with display fields read by Gson from snake_case keys, and maps its
 * template id to a layout resource. The companion constants name ad networks for adPlatform and
 * also serve as template-id strings in that mapping.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep
import androidx.annotation.LayoutRes

import com.welveno.android.ad.core.R

import com.google.gson.annotations.SerializedName

/**
 * 类描述：信息流广告实体，包含几个模板
 */
@Keep
data class FeedBean(
    var url: String?,//播放链接
    var jumpType: String?,  // 用来区分跳转方式
    var jumpUrl: String?,  // 跳转链接
    var topUrl: String?, //上视频url
    var bottomUrl: String?, // 下视频url
    var title: String?, // 显示的标题文字
    var intro: String?, // 描述信息
    @SerializedName("template_id")
    var templateId: String?, // 模板id，决定使用的布局
    @SerializedName("logo_url")
    var logoUrl: String?, // 广告 logo url
    @SerializedName("button_text")
    var buttonText: String?, // 按钮的文字信息
    @SerializedName("button_text_color")
    var buttonTextColor: String?, // 按钮字体颜色
    @SerializedName("button_color")
    var buttonColor: String?, // 按钮的背景色
    @SerializedName("button_border_color")
    var buttonBorderColor: String?, // 按钮的边框色
    @SerializedName("ad_network")
    //广告平台，取值见 ADN_* 常量
    var adPlatform: String?
) {

    /**
     * 返回对应的模板id 对应的布局文件，未知模板使用模板1的布局
     */
    @get:LayoutRes
    val layoutRes: Int
        get() {
            // Matching uses exact strings. Null or unknown ids such as "8" fall to template 1.
            // ADN_CSJ ("1") and ADN_KS ("7") select templates 1 and 7 because their values equal
            // those ids.
            return when (templateId) {
                ADN_CSJ -> R.layout.feed_template_1
                "2"->R.layout.feed_template_2
                "3"-> R.layout.feed_template_3
                "4"-> R.layout.feed_template_4
                "5"-> R.layout.feed_template_5
                "6"-> R.layout.feed_template_6
                ADN_KS -> R.layout.feed_template_7
                else -> R.layout.feed_template_1
            }
        }

    companion object {
        const val ADN_CSJ = "1"  //穿山甲
        const val ADN_GDT = "3"  //优量汇
        const val ADN_BAIDU = "5"  //百度
        const val ADN_KS = "7"  //快手
    }
}
