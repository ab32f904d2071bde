/*
 * Holds one ad's video link, jump target, top and bottom creative images, text, template id, logo,
 * button styling and network code, mapped from JSON keys by Gson and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel carry all fourteen strings
 * in one fixed order. The template id chooses which layout is used, and isVideo tells whether a
 * video link is present.
 */
package com.welveno.android.ad.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import com.welveno.android.ad.core.R
import com.google.gson.annotations.SerializedName

@Keep
data class InsertBean(
    @SerializedName("video_url")
    var videoUrl: String?,
    @SerializedName("jump_type")
    var jumpType: String?,
    @SerializedName("jump_url")
    var jumpUrl: String?,          // 跳转url
    @SerializedName("top_url")
    var topUrl: String?,           // 上方广告创意图
    @SerializedName("down_url")
    var bottomUrl: String?,        // 下方广告创意图
    var title: String?,            // 广告标题
    var intro: String?,            // 广告描述
    // 模板ID
    @SerializedName("template_id")
    var templateId: String?,
    @SerializedName("logo_url")
    var logoUrl: String?,          // logo url
    @SerializedName("button_text")
    var buttonText: String?,        // 按钮显示文案
    @SerializedName("button_text_color")
    var buttonTextColor: String?,   // 按钮文字显示颜色
    @SerializedName("button_color")
    var buttonColor: String?,       // 按钮背景颜色
    @SerializedName("button_border_color")
    var buttonBorderColor: String?, // 按钮边框颜色
    @SerializedName("ad_network")
    var adPlatform: String?         // 广告来自平台
) : Parcelable {

    companion object {
        @JvmField val ADN_CSJ = "1"
        @JvmField val ADN_GDT = "3"
        @JvmField val ADN_BAIDU = "5"
        @JvmField val ADN_KS = "7"

        @JvmField
        val CREATOR = object : Parcelable.Creator<InsertBean> {
            override fun createFromParcel(parcel: Parcel): InsertBean {
                return InsertBean(parcel)
            }

            // The array is filled with nulls; the framework then fills it in.
            override fun newArray(size: Int): Array<InsertBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    @LayoutRes
    fun getLayoutRes(): Int {
        // For example, "10" gives insert_template_10. A null id, "7" or any other unlisted id
        // falls back to insert_template_8, so there is always a layout.
        return when (templateId) {
            "8" -> R.layout.insert_template_8
            "9" -> R.layout.insert_template_9
            "10" -> R.layout.insert_template_10
            "11" -> R.layout.insert_template_11
            else -> R.layout.insert_template_8
        }
    }

    fun isVideo(): Boolean {
        // True for any non-null, non-empty link. A link made only of spaces still counts as video.
        return videoUrl.isNullOrEmpty().not()
    }

    /**
     * The strings are read back in the order writeToParcel wrote them. Every field is a String, so
     * changing the order on one side, or adding a field to only one side, shifts the values
     * silently instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The order here must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(jumpType)
        parcel.writeString(jumpUrl)
        parcel.writeString(topUrl)
        parcel.writeString(bottomUrl)
        parcel.writeString(title)
        parcel.writeString(intro)
        parcel.writeString(templateId)
        parcel.writeString(logoUrl)
        parcel.writeString(buttonText)
        parcel.writeString(buttonTextColor)
        parcel.writeString(buttonColor)
        parcel.writeString(buttonBorderColor)
        parcel.writeString(adPlatform)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
