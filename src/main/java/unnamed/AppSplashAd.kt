/*
 * Wraps a GroMore CSJSplashAd as an Ad, and renders it into a container. The show callback reports
 * the eCPM and the rendered size, and the close callback ends the ad.
 */
package unnamed

import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** A GroMore splash ad, with what its reports need. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AppSplashAd(
    val splashAd: CSJSplashAd,
    private val reqId: String,
    val position: ReportHelper.AdPosition,
) : Ad {

    override fun getRequestId(): String = reqId

    override fun destroy() {
        // When mediationManager is null, nothing is destroyed.
        splashAd.mediationManager?.destroy()
    }
}

/** Shows a GroMore splash ad in [adContainer]; its show is reported with the eCPM. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AppSplashAdRenderer(private val adContainer: ViewGroup) : AdRenderer<AppSplashAd, RenderCallback> {

    /**
     * The listener is attached before showSplashView runs, so it is in place for the show
     * callback.
     */
    override fun render(ad: AppSplashAd, listener: RenderCallback) {
        ad.splashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(splashAd: CSJSplashAd) {
                reportGroMoreShow(ad.getRequestId(), splashAd.mediationManager?.bestEcpm, ad.position)
                // The size is the container's current one, 0 by 0 if it has not been laid out yet.
                listener.onRendered(ad, adContainer.width, adContainer.height)
            }

            // closeType is not looked at: every kind of close reaches onClose alike.
            override fun onSplashAdClose(splashAd: CSJSplashAd, closeType: Int) {
                listener.onClose(ad)
            }
        })
        ad.splashAd.showSplashView(adContainer)
    }
}
