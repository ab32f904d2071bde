package unnamed

import android.app.Activity

/**
 * 负责拉取插屏广告并渲染，拉取失败时回调 onFailed。
 */
internal suspend fun LocalInterstitialAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (LocalInterstitialAd) -> Unit,
    renderer: AdRenderer,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // A success payload of another type throws ClassCastException here.
            val ad = result.ad as LocalInterstitialAd
            // onLoaded runs before render, so the caller holds the ad first.
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            result.code
            onFailed()
        }
    }
}
