package unnamed

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/** Shows a GroMore full-screen / interstitial ad: its show and close go to the listener. */
internal class FullScreenAdRenderer(private val activity: Activity) : AdRenderer<FullScreenVideoAdHolder, RenderCallback> {
    override fun render(ad: FullScreenVideoAdHolder, listener: RenderCallback) {
        val position = if (ad.isFullScreen) ReportHelper.AdPosition.Full else ReportHelper.AdPosition.Interstitial
        ad.ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                reportGroMoreShow(ad.getRequestId(), ad.ad.mediationManager?.bestEcpm, position)
                listener.onRendered(ad, 0, 0)
            }

            override fun onAdClose() {
                listener.onClose(ad)
                ad.destroy()
            }
        })
        ad.ad.showFullScreenVideoAd(activity)
    }
}

/** A shown GroMore ad: the showed event and the CPM report with its eCPM. */
internal fun reportGroMoreShow(requestId: String, eCpmInfo: MediationAdEcpmInfo?, position: ReportHelper.AdPosition) {
    val platform = eCpmInfo?.sdkName ?: ""
    val cpm = ReportHelper.parseCpmValue(eCpmInfo?.ecpm)
    ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdShowed, platform, position, cpm)
    ReportHelper.reportCpm(platform, position, cpm)
}
