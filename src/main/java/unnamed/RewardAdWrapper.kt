/*
 * Wraps a TTRewardVideoAd as an Ad with a fixed request id and no view; destroy releases the ad's
 * mediation manager if there is one.
 */
package unnamed

import android.view.View
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAdWrapper(
    nativeAd: TTRewardVideoAd,
    private val reqId: String,
) : Ad {

    override fun getAdView(): View? = null

    override fun getRequestId(): String = reqId

    val rewardVideoAd: TTRewardVideoAd = nativeAd

    override fun destroy() {
        rewardVideoAd.mediationManager?.destroy()
    }
}
