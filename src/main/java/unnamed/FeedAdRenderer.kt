package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.model.FeedBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FeedAdRenderer(
    private val activity: Activity,
    private val adContainer: ViewGroup
) : AdRenderer<FeedAd, RenderCallback> {

    /**
     * Bound to the process lifecycle rather than the activity, so the image load launched below is
     * not cancelled when the activity is destroyed.
     */
    private val mainScope: LifecycleCoroutineScope by lazy {
        ProcessLifecycleOwner.get().lifecycleScope
    }

    override fun render(ad: FeedAd, renderCallback: RenderCallback) {


        val inflater: LayoutInflater = LayoutInflater.from(activity)
        // Inflated without a parent; it is added to adContainer only after both images have been
        // downloaded.
        val view = inflater.inflate(R.layout.feed_ad, null)
        ad.attachView(view)
        val bean: FeedBean = ad.bean
        val imgTop = view.findViewById<ImageView>(R.id.feed_top_image)!!
        val imgBtm = view.findViewById<ImageView>(R.id.feed_bottom_image)!!
        val layoutFlexible = view.findViewById<FrameLayout>(R.id.template_container)!!
        val ivCancel = view.findViewById<View>(R.id.close)!!

        // Taps anywhere on the ad count as a click. The cancel view has its own listener and
        // consumes its own taps.
        view.setOnClickListener { v -> onAdClicked(renderCallback, ad, v) }
        ivCancel.setOnClickListener { v -> onCloseClicked(renderCallback, ad, v) }
        // Load image from url.
        mainScope.launch(Dispatchers.Main) {
            // Both downloads start together on IO, so the wait is the longer of the two, not their
            // sum. They run in mainScope, so a failed download is thrown by awaitAll below and does
            // not cancel this coroutine.
            val topAsync = mainScope.async(Dispatchers.IO) {
                AdSdk.convertHelper.loadBitmap(
                    activity,
                    bean.topUrl
                )
            }
            val bomAsync = mainScope.async(Dispatchers.IO) {
                AdSdk.convertHelper.loadBitmap(
                    activity,
                    bean.url
                )
            }
            try {
                Logger.info(
                    "CJAdSdk.AdLoad.Feed",
                    "start to download images from FeedAdBean."
                )
                // Results keep argument order: index 0 is the top image and 1 the bottom. If
                // either download fails this throws: the container stays empty and the callback
                // gets onError.
                val bitmaps = ImageDownloadAwaiter.awaitAll(topAsync, bomAsync)
                Logger.info(
                    "CJAdSdk.AdLoad.Feed",
                    "download images from FeedAdBean completed ."
                )
                adContainer.visibility = View.VISIBLE
                // Cleared first so a repeated render replaces the earlier ad instead of stacking
                // it.
                adContainer.removeAllViews()
                ScreenUtil.fitView(view)
                adContainer.addView(view)
                // Top fixed image.
                AdSdk.convertHelper.setImage(
                    bitmaps.getOrNull(0), imgTop, bean.topUrl?.contains(".gif") ?: false
                )
                // Bottom fixed image.
                AdSdk.convertHelper.setImage(
                    bitmaps.getOrNull(1), imgBtm, bean.url?.contains(".gif") ?: false
                )
                // Bind the flexible view.
                val layoutRes = bean.layoutRes
                val layoutHelper = FeedLayoutHelper()
                val innerView =
                    layoutHelper.inflate(LayoutInflater.from(activity), layoutRes)

                // Bind data to the `innerView`.
                layoutHelper.bind(activity, bean)
                // Attach to layout
                layoutFlexible.addView(innerView)
                // Report the rendered size once the container has been laid out.
                adContainer.postDelayed({
                    // The 350 ms delay gives the container time to be laid out, so the reported
                    // width and height are its measured size.
                    renderCallback.onRendered(
                        ad,
                        adContainer.width,
                        adContainer.height
                    )
                }, 350)
            } catch (e: Exception) {
                Logger.error("CJAdSdk.AdLoad.Feed", e, e.message)
                renderCallback.onError(-1, e.message ?: "")
            }
        }
    }

    private fun onAdClicked(renderCallback: RenderCallback, ad: FeedAd, view: View?) {
        renderCallback.onAdClick(ad)
    }

    private fun isActivityFinishing(container: View): Boolean {
        // True only when the container's context is an Activity and the renderer's activity is
        // finishing.
        return container.context is Activity && activity.isFinishing
    }

    private fun onCloseClicked(renderCallback: RenderCallback, ad: FeedAd, view: View?) {
        // Nothing is removed until the user confirms. The removal is also skipped if the activity
        // is finishing by then.
        ConfirmDialogs.showConfirm(activity) {
            if (isActivityFinishing(adContainer)) {
                return@showConfirm
            }
            adContainer.removeAllViews()
            renderCallback.onClose(ad)
        }
    }
}
