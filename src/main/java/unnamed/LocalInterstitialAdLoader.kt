/*
 * Loads a local interstitial ad and opens it in LocalInsertAdActivity. The suspend function
 * fetches, casts a success to LocalInterstitialAd, calls onLoaded and then the renderer; an error
 * only calls onFailed. The fetcher class delegates to loadLocalAd, passing the insert tag, the
 * loop-play gate, the insert config call and the LocalInterstitialAd constructor. The renderer
 * gives the manager and a close hook to the activity's static setters before starting it.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.activity.LocalInsertAdActivity
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.repository.model.InsertBean
import java.util.UUID

/**
 * 负责拉取插屏广告并渲染，拉取失败时回调 onFailed。
 */
internal suspend fun LocalInterstitialAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    onLoaded: (LocalInterstitialAd) -> Unit,
    renderer: AdRenderer<LocalInterstitialAd, RenderCallback>,
    listener: RenderCallback,
    onFailed: () -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            val ad = result.ad as LocalInterstitialAd
            onLoaded(ad)
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            onFailed()
        }
    }
}

/** Fetches a random local insert creative from the ad server, when the loop-play pattern allows. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalInterstitialAdLoader : AdFetcher {
    /**
     * The gate is read once, when loadAd is called, while the config call is a lambda left to
     * loadLocalAd to run.
     */
    override suspend fun loadAd(activity: Activity): AdResult =
        loadLocalAd(
            "CJAdSdk.AdLoad.Insert", "insert", AdLoopPlayCache.canLoadLocalInsert(),
            { AdResultFactory.getApi().fetchInsertConfig() }, ::LocalInterstitialAd,
        )
}

class LocalInterstitialAd(val data: InsertBean) : Ad {
    /**
     * Each ad instance gets a fresh random id, so every loaded ad reports its own request id.
     */
    private val reqId = UUID.randomUUID().toString()

    override fun getRequestId(): String = reqId
}

/** Opens [LocalInsertAdActivity]; its close reaches [RenderCallback.onClose] through [AdManager.onInsertClosed]. */
internal class LocalInterstitialAdRenderer(
    private val activity: Activity,
    private val manager: AdManager,
) : AdRenderer<LocalInterstitialAd, RenderCallback> {
    override fun render(ad: LocalInterstitialAd, listener: RenderCallback) {
        LocalInsertAdActivity.setAdManager(manager)
        LocalInsertAdActivity.setAdListener { listener.onClose(ad) }
        LocalInsertAdActivity.start(activity, ad.data)
        // Rendered is reported as soon as start returns, with a 0 by 0 size.
        listener.onRendered(ad, 0, 0)
    }
}
