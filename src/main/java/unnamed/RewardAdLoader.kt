/*
 * Loads and shows a TTAdSdk reward video. The suspend function renders a fetched RewardAdWrapper.
 * On error, code 200 calls onSuccess and other codes reach onFailure. The loader class builds a
 * slot from the configured reward id, suspends until the SDK reports an error or a cached video,
 * and reports each outcome under one request id. The renderer attaches its interaction listener
 * before showing the video, mapping show, reward and close onto the listener.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welveno.android.ad.core.AdSdk
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 加载激励广告：拉取广告并调用渲染器，拉取失败时根据错误码执行成功或失败逻辑。
 */
internal suspend fun RewardAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    renderer: AdRenderer<RewardAdWrapper, RenderCallback>,
    listener: RenderCallback,
    onSuccess: () -> Unit,
    onFailure: (Int) -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            val ad = result.ad as RewardAdWrapper
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            when (val code = result.code) {
                // Example: Error(-6, msg) from a failed SDK load goes to onFailure(-6); only 200
                // runs onSuccess.
                200 -> onSuccess()
                else -> onFailure(code)
            }
        }
    }
}

/** Loads a GroMore reward video; it counts as loaded once its video is cached. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAdLoader : AdFetcher {
    override suspend fun loadAd(activity: Activity): AdResult {
        // One id per load ties the error, loaded and show reports together, and it is stored in
        // RewardAdWrapper.
        val requestId = UUID.randomUUID().toString()
        val tag = "CJAdSdk.AdLoad.Reward"
        Logger.info(tag, "start to load rewardAd, requestId $requestId.")
        val adSlot = AdSlot.Builder()
            .setCodeId(AdSdk.adConfig.adParams.rewardAdId)
            .setOrientation(1)
            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(false).setVolume(1f).setBidNotify(true).build())
            .build()
        // Waits, with no timeout of its own, until onError or onRewardVideoCached resumes it; a
        // second resume would throw IllegalStateException.
        return suspendCoroutine { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Logger.error(tag, "rewardAd load failed, requestId $requestId, code $code, message $message")
                    ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdError,
                        adPosition = ReportHelper.AdPosition.RewardVideo, errorCode = code.toString())
                    // The SDK's own code goes only to the report; the result always uses -6.
                    cont.resume(AdResult.Error(-6, message))
                }

                // This callback does not resume; success waits for onRewardVideoCached.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    Logger.info(tag, "rewardAd onRewardVideoAdLoad, requestId $requestId")
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                    Logger.info(tag, "rewardAd onRewardVideoCached, load success. requestId $requestId")
                    // Loaded is reported only when a best eCPM exists, and a missing SDK name
                    // becomes an empty string; the resume below runs either way.
                    ad.mediationManager?.bestEcpm?.let {
                        ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdLoaded, it.sdkName ?: "",
                            ReportHelper.AdPosition.RewardVideo, ReportHelper.parseCpmValue(it.ecpm))
                    }
                    cont.resume(AdResult.Success(RewardAdWrapper(ad, requestId)))
                }
            })
        }
    }
}

/** Shows a GroMore reward video: show, reward verified and close go to the (reward) listener. */
internal class RewardAdRenderer(private val activity: Activity) : AdRenderer<RewardAdWrapper, RenderCallback> {
    override fun render(ad: RewardAdWrapper, listener: RenderCallback) {
        val rewardVideoAd = ad.rewardVideoAd
        rewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                reportGroMoreShow(ad.getRequestId(), rewardVideoAd.mediationManager?.bestEcpm, ReportHelper.AdPosition.RewardVideo)
                listener.onRendered(ad, 0, 0)
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                val rewardListener = listener as? RewardListener ?: return
                // Example: an invalid reward gives onRewardResult(-1), which RewardErrorListener
                // sends to onInvalid(-1), since only 200 counts as a reward.
                if (isRewardValid) rewardListener.onReward() else rewardListener.onRewardResult(-1)
            }

            override fun onAdClose() {
                listener.onClose(ad)
                // onClose runs before destroy, so the listener is handed the ad while it is still
                // intact.
                ad.destroy()
            }
        })
        rewardVideoAd.showRewardVideoAd(activity)
    }
}
