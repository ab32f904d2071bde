/*
 * Loads a local reward video and plays it in LocalRewardActivity. The suspend function renders a
 * fetched LocalRewardAd with the listener. On error, code 200 calls onSuccess and any other code
 * goes to onFailure with that code. The fetcher class delegates to loadLocalAd with the reward
 * gate and the video config call. The renderer registers the listener with RewardReporter before
 * starting the activity.
 */
package unnamed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.activity.LocalRewardActivity
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.repository.model.VideoBean
import java.util.UUID

/** 负责拉取激励广告并渲染；拉取失败时错误码为 200 按成功处理，否则回调失败 */
internal suspend fun LocalRewardAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    renderer: AdRenderer<LocalRewardAd, RenderCallback>,
    listener: RenderCallback,
    onSuccess: () -> Unit,
    onFailure: (Int) -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            val ad = result.ad as LocalRewardAd
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            when (val code = result.code) {
                // Example: Error(200, msg) runs onSuccess, while Error(-6, msg) runs
                // onFailure(-6).
                200 -> onSuccess()
                else -> onFailure(code)
            }
        }
    }
}

/** Fetches a random local reward video from the ad server; a refusing loop-play pattern gives 200. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalRewardAdLoader : AdFetcher {
    override suspend fun loadAd(activity: Activity): AdResult =
        loadLocalAd(
            "CJAdSdk.AdLoad.Reward", "reward", AdLoopPlayCache.canLoadLocalReward(),
            { AdResultFactory.getApi().fetchVideoConfig() }, ::LocalRewardAd,
        )
}

class LocalRewardAd(val data: VideoBean) : Ad {
    private val reqId = UUID.randomUUID().toString()

    override fun getRequestId(): String = reqId
}

/** Opens [LocalRewardActivity]; its result comes back through [RewardReporter]. */
internal class LocalRewardAdRenderer(private val activity: Activity) : AdRenderer<LocalRewardAd, RenderCallback> {
    override fun render(ad: LocalRewardAd, listener: RenderCallback) {
        // The as? cast passes null for a listener that is not a RewardListener.
        RewardReporter.await(listener as? RewardListener)
        LocalRewardActivity.start(activity, ad.data)
        listener.onRendered(ad, 0, 0)
    }
}
