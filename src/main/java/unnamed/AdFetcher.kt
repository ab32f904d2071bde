package unnamed

import android.app.Activity

/**
 * Loads one ad. Implementers override [loadAd]; the loader functions call it as [fetch].
 */
interface AdFetcher {
    suspend fun loadAd(activity: Activity): AdResult

    suspend fun fetch(activity: Activity): AdResult = loadAd(activity)
}

/**
 * The local fetchers' one step: a refusing loop-play pattern gives 200 before anything is fetched;
 * else the creative from the ad server becomes the ad, and a failed fetch gives -5.
 */
internal suspend fun <T> loadLocalAd(
    tag: String, kind: String, allowed: Boolean, fetch: suspend () -> LoadResult<T>, wrap: (T) -> Ad,
): AdResult {
    if (!allowed) {
        Logger.log(tag, "local $kind ad can not load this time. skip.")
        return AdResult.Error(200, "local $kind ad can not load this time. skip.")
    }
    Logger.log(tag, "start to local random $kind.")
    return when (val res = fetch()) {
        is LoadResult.Success -> AdResult.Success(wrap(res.data))
        is LoadResult.Error -> {
            Logger.log(tag, "local random $kind load failed, code ${res.error.code}, message ${res.error.message}")
            AdResult.Error(-5, res.error.message)
        }
        else -> error("should not reached.")
    }
}
