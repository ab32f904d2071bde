package unnamed

import unnamed.Logger as AdLog
import android.app.Activity

class InterstitialNode(private val activity: Activity) : WorkNode {

    override fun enter(workFlow: WorkFlowContext) {
        AdLog.log("CJAdSdk.WorkFlow", "InterstitialNode enter.")
        // proceed runs only when the helper invokes this callback.
        InterstitialAdHelper.showInterstitialAd(activity) {
            proceed(workFlow)
        }
    }
}
