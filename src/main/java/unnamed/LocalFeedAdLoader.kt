package unnamed

import android.app.Activity

/**
 * 负责拉取信息流广告并渲染。
 *
 * @param fetcher 广告拉取执行器
 * @param activity 拉取广告所用的 Activity
 * @param onLoaded 广告拉取成功后的回调
 * @param renderer 广告渲染执行器
 * @param listener 渲染过程的回调
 * @param onFailed 广告拉取失败时的回调
 */
internal suspend fun LocalFeedAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (LocalFeedAd) -> Unit,
    renderer: AdRenderer,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // Success must carry a LocalFeedAd; any other ad type throws ClassCastException.
            val ad = result.ad as LocalFeedAd
            // onLoaded sees the ad before rendering starts.
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            result.code
            onFailed()
        }
    }
}
