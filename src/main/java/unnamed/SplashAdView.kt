/*
 * Builds the splash page's view tree in code: a full-screen root holding an ad container, with a
 * column at the bottom made of an optional icon, a text and a horizontal progress bar. createView
 * must run first, because it sets the container the getters return and the progress views the
 * state methods change. onLoadStart shows the column and animates the bar; the shown and finished
 * calls hide the column. A colour string that parseColor rejects leaves the default look.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide

typealias SplashView = SplashAdView

/**
 * 开屏页视图：背景、广告容器，以及加载时底部的图标、进度文字和进度条（外观来自 initAd 的参数）。
 */
class SplashAdView(
    private val splashBackground: String?,
    private val progressColor: String?,
    private val progressText: String?,
    private val progressTextColor: String?,
    private val progressBackgroundColor: String?,
    private val progressMarginBottom: Number?,
    private val thumbIcon: String?
) {
    /**
     * This is set only in createView; calling a getter before createView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adContainer: FrameLayout
    private var progressLayout: View? = null
    private var progressBar: ProgressBar? = null

    fun createView(activity: Activity): View {
        // The sizes below are dp scaled by density: at density 3, the 64dp icon is 192px and the
        // 200dp bar is 600px.
        val density = activity.resources.displayMetrics.density
        val root = FrameLayout(activity)
        parseColor(splashBackground)?.let { root.setBackgroundColor(it) }
        adContainer = FrameLayout(activity)
        root.addView(adContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The horizontal style draws a filling bar, which the progress animation below drives.
        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        parseColor(progressColor)?.let { bar.progressTintList = ColorStateList.valueOf(it) }
        parseColor(progressBackgroundColor)?.let { bar.progressBackgroundTintList = ColorStateList.valueOf(it) }
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        if (!thumbIcon.isNullOrEmpty()) {
            val icon = ImageView(activity)
            layout.addView(icon, LinearLayout.LayoutParams((64 * density).toInt(), (64 * density).toInt()))
            Glide.with(icon).load(thumbIcon).into(icon)
        }
        val text = TextView(activity)
        text.text = progressText ?: ""
        parseColor(progressTextColor)?.let { text.setTextColor(it) }
        layout.addView(text)
        layout.addView(bar, LinearLayout.LayoutParams((200 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        // progressMarginBottom is in dp. For example, 40 at density 2.5 gives a 100px margin; null
        // gives no margin.
        params.bottomMargin = ((progressMarginBottom?.toFloat() ?: 0f) * density).toInt()
        root.addView(layout, params)
        progressLayout = layout
        progressBar = bar
        return root
    }

    fun getAdContainer(): ViewGroup = adContainer

    /**
     * Both getters return the same container.
     */
    fun getContainer(): ViewGroup = adContainer

    fun onViewCreated() = onLoadStart()

    /** Shows the progress and runs the bar while the ad loads. */
    fun onLoadStart() {
        progressLayout?.visibility = View.VISIBLE
        // The bar fills from 0 to 100 over 3 seconds, however long the load actually takes.
        progressBar?.let { ObjectAnimator.ofInt(it, "progress", 0, 100).setDuration(3000).start() }
    }

    /** An ad covers the page: the progress is hidden. */
    fun onShown() {
        progressLayout?.visibility = View.GONE
    }

    fun onLastAdShown() = onShown()

    fun onFinished() = onShown()
}
