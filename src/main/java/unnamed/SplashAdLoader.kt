/*
 * Loads a TTAdSdk splash ad and hands it to a renderer. The suspend function casts a fetched
 * success to AppSplashAd, calls onLoaded, then renders it; any error only calls onFailed. The
 * loader class suspends until the SDK reports a load failure or a rendered ad. It reports either
 * outcome under one request id and a position, and wraps a rendered ad with both in AppSplashAd.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.CSJSplashAdListener
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.welveno.android.ad.core.AdSdk
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 闪屏广告加载：先拉取广告，成功时回调并渲染，失败时交给调用方处理。
 */
internal suspend fun SplashAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (AppSplashAd) -> Unit,
    renderer: AdRenderer<AppSplashAd, RenderCallback>,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            val ad = result.ad as AppSplashAd
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            onFailed()
        }
    }
}

/**
 * GroMore 开屏广告加载；[isColdLaunch] 决定上报的广告位（开屏 / 热启动开屏）。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashAdLoader(private val isColdLaunch: Boolean) : AdFetcher {

    override suspend fun loadAd(activity: Activity): AdResult {
        val requestId = UUID.randomUUID().toString()
        // Example: isColdLaunch true reports under Splash, and false reports under ReSplash.
        val position = if (isColdLaunch) ReportHelper.AdPosition.Splash else ReportHelper.AdPosition.ReSplash
        Logger.info("CJAdSdk.AdLoad.Splash", "start to load splash ad , requestId $requestId.")
        // Waits, with no timeout of its own, until load fail or render success resumes it; a
        // second resume would throw IllegalStateException.
        return suspendCoroutine { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
                AdSlot.Builder().setCodeId(AdSdk.adConfig.adParams.splashAdId).build(),
                object : CSJSplashAdListener {
                    override fun onSplashLoadFail(code: Int, message: String?) {
                        Logger.error("CJAdSdk.AdLoad.Splash", "splash ad load failed, requestId $requestId, code $code, message $message")
                        ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdError, adPosition = position, errorCode = code.toString())
                        // The SDK's own code goes only to the report; the result always uses -6.
                        cont.resume(AdResult.Error(-6, message))
                    }

                    // Success is counted once the ad has rendered, not merely loaded.
                    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                        val ecpm = ad.mediationManager?.bestEcpm
                        val platform = ecpm?.sdkName ?: ""
                        // A missing eCPM reaches parseCpmValue as null, and a missing SDK name is
                        // reported as an empty string.
                        val cpm = ReportHelper.parseCpmValue(ecpm?.ecpm)
                        ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdLoaded, platform, position, cpm)
                        cont.resume(AdResult.Success(AppSplashAd(ad, requestId, position)))
                    }
                })
        }
    }
}
