/*
 * Loads a local splash ad and renders it. The suspend function fetches, casts a success to
 * LocalSplashAd, calls onLoaded and then the renderer, and on any error only calls onFailed. The
 * fetcher class passes the splash gate, the splash config call and the SplashAd constructor to
 * loadLocalAd.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache

/**
 * 拉取本地闪屏广告并渲染。
 */
internal suspend fun LocalSplashAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (LocalSplashAd) -> Unit,
    renderer: AdRenderer<LocalSplashAd, RenderCallback>,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            val ad = result.ad as LocalSplashAd
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            onFailed()
        }
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalSplashAdLoader : AdFetcher {
    override suspend fun loadAd(activity: Activity): AdResult =
        loadLocalAd(
            "CJAdSdk.AdLoad.Splash", "splash", AdLoopPlayCache.canLoadLocalSplash(),
            { AdResultFactory.getApi().fetchSplashConfig() }, ::SplashAd,
        )
}
