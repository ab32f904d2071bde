/*
 * Holds references to the title, intro, button, platform label and logo views of an inflated
 * interstitial template, and fills them from an InsertBean. inflate must run before bind, because
 * bind writes only through these cached views and silently skips any that are still null. bind
 * sets the texts and button colors, wires the click to JumpHelper, picks a platform icon and loads
 * the logo with Glide.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.bumptech.glide.Glide
import com.welveno.android.ad.repository.model.InsertBean

/**
 * 插屏广告视图持有者(缓存视图的特定子视图)
 */
class InsertAdViewHolder {
    private var logoView: ImageView? = null
    private var titleView: TextView? = null
    private var introView: TextView? = null
    private var adPlatformView: TextView? = null
    private var button: ShapeButton? = null

    fun bind(context: Context, insertAd: InsertBean) {
        titleView?.bindText(insertAd.title)
        introView?.bindText(insertAd.intro)
        button?.run {
            bindText(insertAd.buttonText)
            bindTextColor(insertAd.buttonTextColor)
            customStyle {
                // When parseColor returns null for a color string, that fill or border is left
                // unchanged.
                parseColor(insertAd.buttonColor)?.let { setFillColor(it) }
                parseColor(insertAd.buttonBorderColor)?.let { setBorderColor(it) }
            }

            setOnClickListener {
                // A click does nothing without a jump URL; a missing jumpType is passed as an
                // empty string.
                if (!insertAd.jumpUrl.isNullOrEmpty()) {
                    JumpHelper.jump(context, insertAd.jumpType ?: "", insertAd.jumpUrl ?: "")
                }
            }
        }

        // Only the four known platform constants map to an icon; any other value hides the
        // platform label.
        val adPlatformIcon = when (insertAd.adPlatform) {
            InsertBean.ADN_CSJ -> com.welveno.android.ad.core.R.drawable.ic_adn_csj
            InsertBean.ADN_GDT -> com.welveno.android.ad.core.R.drawable.ic_adn_gdt
            InsertBean.ADN_BAIDU -> com.welveno.android.ad.core.R.drawable.ic_adn_baidu
            InsertBean.ADN_KS -> com.welveno.android.ad.core.R.drawable.ic_adn_ks
            else -> null
        }
        adPlatformIcon?.let {
            adPlatformView?.visibility = View.VISIBLE
            // The icon goes on the start side at its intrinsic bounds, with no other drawables.
            adPlatformView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                it, 0, 0, 0
            )
        } ?: run {
            adPlatformView?.visibility = View.GONE
        }

        // A null or empty logo URL hides the logo view instead of loading an image.
        if (!insertAd.logoUrl.isNullOrEmpty()) {
            logoView?.visibility = View.VISIBLE
            logoView?.let {
                Glide.with(it)
                    .load(insertAd.logoUrl)
                    .centerCrop()
                    .into(it)
            }
        } else {
            logoView?.visibility = View.GONE
        }
    }

    /**
     * Initialize required view.
     */
    fun inflate(inflater: LayoutInflater, @LayoutRes layoutResId: Int): View {
        // The view is inflated with no parent, so the caller attaches the returned view; each
        // lookup may give null if the layout lacks that id.
        val insertAdView = inflater.inflate(layoutResId, null).apply {
            button = findViewById(com.welveno.android.ad.core.R.id.template_button)
            adPlatformView = findViewById(com.welveno.android.ad.core.R.id.template_platform)
            introView = findViewById(com.welveno.android.ad.core.R.id.template_intro)
            titleView = findViewById(com.welveno.android.ad.core.R.id.template_title)
            logoView = findViewById(com.welveno.android.ad.core.R.id.template_logo)
        }
        return insertAdView
    }
}
