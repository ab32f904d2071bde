package unnamed

import android.app.Activity

/**
 * Loads one ad. Implementers override [loadAd]; the loader functions call it as [fetch].
 */
interface AdFetcher {
    suspend fun loadAd(activity: Activity): AdResult

    suspend fun fetch(activity: Activity): AdResult = loadAd(activity)
}
