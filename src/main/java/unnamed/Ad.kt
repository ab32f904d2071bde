package unnamed

import android.view.View

/**
 * A loaded ad (also called [LoadedAd]): its request id, the view it offers for embedding, and its release.
 */
interface Ad {
    fun getRequestId(): String

    fun getAdView(): View? = null

    fun destroy() {}
}

typealias LoadedAd = Ad
