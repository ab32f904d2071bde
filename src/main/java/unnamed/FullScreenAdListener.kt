/*
 * Turns the ad SDK's full-screen video load callbacks into the result of a suspended load. Either
 * an error or the cached ad resumes the continuation, with AdResult.Error or AdResult.Success.
 * Each outcome is logged and reported under the request id, and the loader's isFullScreen flag
 * chooses the reported position.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FullScreenAdListener(
    private val tag: String,
    private val requestId: String,
    private val loader: FullScreenAdLoader,
    private val continuation: Continuation<AdResult>
) : TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String?) {
        Logger.error(tag, "interstitialAd load failed, requestId $requestId, code $code, message $message")
        ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdError,
            adPosition = if (loader.isFullScreen) ReportHelper.AdPosition.Full else ReportHelper.AdPosition.Interstitial,
            errorCode = code.toString())
        // The SDK code goes only to the log and the report; the result carries a fixed code and
        // the message.
        continuation.resume(AdResult.Error(-6, message))
    }

    /**
     * Loading alone does not resume; the caller waits until the ad is cached.
     */
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        Logger.info(tag, "interstitialAd onFullScreenVideoAdLoad, requestId $requestId")
    }

    override fun onFullScreenVideoCached() {}

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        Logger.info(tag, "interstitialAd onFullScreenVideoCached, load success. requestId $requestId")
        // The loaded event is reported only when both the mediation manager and its best eCPM
        // exist; success is returned in either case.
        val model = ad.mediationManager
        if (model != null) {
            val eCpmModel = model.bestEcpm
            if (eCpmModel != null) {
                val eCpm = ReportHelper.parseCpmValue(eCpmModel.ecpm)
                ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdLoaded,
                    eCpmModel.sdkName ?: "",
                    if (loader.isFullScreen) ReportHelper.AdPosition.Full else ReportHelper.AdPosition.Interstitial,
                    eCpm)
            }
        }
        continuation.resume(
            AdResult.Success(FullScreenVideoAdHolder(ad, loader.isFullScreen, requestId))
        )
    }
}
