/*
 * Fetches one local feed ad and hands it to a renderer. The suspend function runs the fetcher,
 * casts a success to LocalFeedAd, reports it through onLoaded and then renders it with the given
 * listener. Any error only calls onFailed. The LocalFeedAdLoader class acts as a fetcher: it first
 * asks AdLoopPlayCache whether a local feed may load now, then pulls the feed config from the API
 * and wraps the data in a FeedAd.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache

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
    renderer: AdRenderer<LocalFeedAd, RenderCallback>,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // The cast throws ClassCastException if the fetcher yields another Ad type, so the
            // fetcher passed here must produce a LocalFeedAd.
            val ad = result.ad as LocalFeedAd
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            onFailed()
        }
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalFeedAdLoader: AdFetcher {
    override suspend fun loadAd(activity: Activity): AdResult {
        if (!AdLoopPlayCache.canLoadLocalFeed()) {
            Logger.instance.log("CJAdSdk.AdLoad.Feed", "local feed ad can not load this time. skip.")
            // Code 200 marks a skip refused by the loop-play cache, apart from a fetch failure,
            // which returns -5.
            return AdResult.Error(200, "local feed ad can not load this time. skip.")
        }
        Logger.instance.log("CJAdSdk.AdLoad.Feed", "start to local random feed.")
        return when (val res = AdResultFactory.getApi().fetchFeedConfig()) {
            is LoadResult.Success -> {
                Logger.instance.log("CJAdSdk.AdLoad.Feed", "local random feed load success.")
                AdResult.Success(FeedAd(res.data))
            }
            is LoadResult.Error -> {
                val error = res.error
                Logger.instance.log("CJAdSdk.AdLoad.Feed", "local random feed load failed, code ${error.code}, message ${error.message}")
                AdResult.Error(-5, error.message)
            }
            else -> error("should not reached.")
        }
    }
}
