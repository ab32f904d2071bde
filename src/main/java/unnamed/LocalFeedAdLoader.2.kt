package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalFeedAdLoader: AdFetcher {
    override suspend fun load(activity: Activity): AdResult {
        // When the cache refuses, returns error code 200 before fetchFeedConfig is called.
        if (!AdLoopPlayCache.canLoadLocalFeed()) {
            Logger.instance.log("CJAdSdk.AdLoad.Feed", "local feed ad can not load this time. skip.")
            return AdResult.Error(200, "local feed ad can not load this time. skip.")
        }
        Logger.instance.log("CJAdSdk.AdLoad.Feed", "start to local random feed.")
        // A Loading result throws IllegalStateException instead of being returned.
        return when (val res = AdResultFactory.getApi().fetchFeedConfig()) {
            is LoadResult.Success -> {
                Logger.instance.log("CJAdSdk.AdLoad.Feed", "local random feed load success.")
                AdResult.Success(FeedAd(res.data))
            }
            is LoadResult.Error -> {
                val error = res.error
                Logger.instance.log("CJAdSdk.AdLoad.Feed", "local random feed load failed, code ${error.code}, message ${error.message}")
                // The upstream code is only logged; callers always get -5.
                AdResult.Error(-5, error.message)
            }
            else -> error("should not reached.")
        }
    }
}
