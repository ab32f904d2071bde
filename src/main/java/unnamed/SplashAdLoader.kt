package unnamed

import android.app.Activity

/**
 * 闪屏广告加载：先拉取广告，成功时回调并渲染，失败时交给调用方处理。
 */
internal suspend fun SplashAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (AppSplashAd) -> Unit,
    renderer: AdRenderer,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // Must be an AppSplashAd, otherwise ClassCastException is thrown.
            val ad = result.ad as AppSplashAd
            // onLoaded runs before rendering starts.
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            result.code
            onFailed()
        }
    }
}
