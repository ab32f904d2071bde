/*
 * Loads one full-screen video ad or interstitial ad per call and suspends until the SDK listener
 * resumes with a result. The isFullScreen flag chooses the ad code from the SDK config and the log
 * tag, and through the listener it also chooses the reported position.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welveno.android.ad.core.AdSdk
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

/**
 * 全屏视频 / 插屏广告加载实现。
 *
 * [isFullScreen] 决定使用全屏视频还是插屏的代码位，
 * 加载结果经 [FullScreenAdListener] 适配成 [AdResult]。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class FullScreenAdLoader(internal val isFullScreen: Boolean) : AdFetcher {

    override suspend fun loadAd(activity: Activity): AdResult {
        // A new random request id ties together the log lines and reported events of this load.
        val requestId = UUID.randomUUID().toString()
        val tag = if (isFullScreen) "CJAdSdk.AdLoad.Full" else "CJAdSdk.AdLoad.Insert"

        Logger.info(tag, "start to load interstitialAd , requestId $requestId.")

        // FullScreenAdListener resumes the coroutine, either on an error or once the ad is cached.
        return suspendCoroutine { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                buildAdSlot(isFullScreen),
                FullScreenAdListener(tag, requestId, this, cont)
            )
        }
    }

    companion object {

        // 构建 AdSlot：全屏视频与插屏各用自己的代码位
        private fun buildAdSlot(isFullScreen: Boolean): AdSlot {
            // For example, true reads fullAdId and false reads insertAdId.
            val codeId = if (isFullScreen) {
                AdSdk.adConfig.adParams.fullAdId
            } else {
                AdSdk.adConfig.adParams.insertAdId
            }
            val orientation = 1
            // The mediation slot loads unmuted at full volume, with bid notification turned on.
            return AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1f)
                        .setBidNotify(true)
                        .build()
                ).build()
        }
    }
}
