package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.welveno.android.ad.activity.LocalInsertAdActivity
import com.welveno.android.ad.core.AdManagerProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The one ad facade, shared under the names its callers use. */
internal val AdLoaders: AdManager by lazy(AdManagerProvider)
internal val AdDisplay: AdManager get() = AdLoaders
internal val AdLoader: AdManager get() = AdLoaders
internal val InterstitialAdHelper: AdManager get() = AdLoaders

/**
 * Loads and shows ads: GroMore first, the library's local ad when GroMore has none.
 */
class AdManager {
    private val scope = MainScope()

    /** Interstitial for the plug-in: [onFinished] comes once it closed, or when no ad can be shown. */
    fun loadInterstitialAd(activity: Activity, onAdLoaded: () -> Unit, onShow: () -> Unit, onFinished: () -> Unit) {
        showInterstitial(activity, onAdLoaded, InterstitialUiAdListener(activity, onShow, onFinished))
    }

    /** Interstitial of the work flow: [onFinished] comes once it closed or failed. */
    fun showInterstitialAd(activity: Activity, onFinished: () -> Unit) {
        showInterstitial(activity, {}, UiThreadAdListener(activity, {}, onFinished))
    }

    private fun showInterstitial(activity: Activity, onLoaded: () -> Unit, listener: RenderCallback) {
        scope.launch {
            when (val result = FullScreenAdLoader(false).fetch(activity)) {
                is AdResult.Success -> {
                    onLoaded()
                    FullScreenAdRenderer(activity).render(result.ad as FullScreenVideoAdHolder, listener)
                }

                is AdResult.Error -> LocalInterstitialAdLoader(
                    LocalInterstitialAdLoader(), activity, { onLoaded() },
                    LocalInterstitialAdRenderer(activity, this@AdManager), listener,
                ) { listener.onError(result.code, "no interstitial ad") }
            }
        }
    }

    /** Called by [LocalInsertAdActivity] when it closes. */
    fun onInsertClosed(listener: AdListener) {
        LocalInsertAdActivity.setAdListener(null)
        LocalInsertAdActivity.setAdManager(null)
        listener.onAdClosed()
    }

    /** Reward ad for the plug-in. */
    fun loadRewardAd(activity: Activity, onShow: () -> Unit, onReward: () -> Unit, onInValid: (Int) -> Unit) {
        showReward(activity, UiThreadRewardListener(activity, onShow, onReward, onInValid))
    }

    /** Reward ad of the VIP dialog: [onRewarded] when rewarded, else [onAdFailed] with the code. */
    fun showAd(activity: Activity, onRewarded: () -> Unit, onAdFailed: (Int) -> Unit) {
        showReward(activity, RewardErrorListener(onRewarded, onAdFailed))
    }

    private fun showReward(activity: Activity, listener: RewardListener) {
        scope.launch {
            RewardAdLoader(RewardAdLoader(), activity, RewardAdRenderer(activity), listener, { listener.onRewardResult(200) }) {
                scope.launch {
                    LocalRewardAdLoader(
                        LocalRewardAdLoader(), activity, LocalRewardAdRenderer(activity), listener,
                        { listener.onRewardResult(200) }, { listener.onRewardResult(it) },
                    )
                }
            }
        }
    }

    // Splash and feed.
    private var preloadedSplash: AdResult.Success? = null

    /**
     * Splash into [container]: GroMore's (a preloaded one first), else the local splash when the loop
     * pattern allows. [onFinished] comes when it closed, or at once when none could be loaded.
     */
    fun showSplashAd(
        activity: Activity, container: ViewGroup, isColdLaunch: Boolean,
        onLoaded: (Ad) -> Unit, onShow: () -> Unit, onFinished: () -> Unit,
    ) {
        val listener = ShowAdListener(activity, onShow, onFinished)
        val preloaded = preloadedSplash
        preloadedSplash = null
        val fetcher = if (preloaded == null) SplashAdLoader(isColdLaunch) else object : AdFetcher {
            override suspend fun loadAd(activity: Activity): AdResult = preloaded
        }
        scope.launch {
            var failed = false
            SplashAdLoader(fetcher, activity, onLoaded, AppSplashAdRenderer(container), listener) { failed = true }
            if (failed) {
                LocalSplashAdLoader(LocalSplashAdLoader(), activity, onLoaded, SplashAdRenderer(activity, container), listener, onFinished)
            }
        }
    }

    /** The hot splash. */
    fun loadSplash(
        activity: Activity, container: ViewGroup, isColdLaunch: Boolean,
        onLoaded: (Ad) -> Unit, onShow: () -> Unit, onFinished: () -> Unit,
    ) = showSplashAd(activity, container, isColdLaunch, onLoaded, onShow, onFinished)

    /** Loads the next (hot) GroMore splash ahead, for the next splash shown. */
    fun preloadSplash(activity: Activity) {
        scope.launch {
            preloadedSplash = SplashAdLoader(false).fetch(activity) as? AdResult.Success
        }
    }

    /** The cold splash's last ad is showing: the hot splash's ad is loaded ahead. */
    fun onLastSplashShown(activity: Activity) = preloadSplash(activity)

    /** Feed ad into [container]: the local feed (no GroMore feed); [holder] keeps it until released. */
    fun loadFeedAd(
        activity: Activity, container: ViewGroup, holder: ActivityAdHolder,
        onShow: (width: Int, height: Int) -> Unit, onClose: () -> Unit,
    ) {
        scope.launch {
            LocalFeedAdLoader(
                LocalFeedAdLoader(), activity, { holder.bind(it) }, FeedAdRenderer(activity, container),
                FeedAdListener({ _, width, height -> onShow(width, height) }, holder, onClose),
            ) {}
        }
    }
}
