package unnamed

import android.app.Activity

class InterstitialNode(private val activity: Activity) : WorkNode {

    override fun execute(workFlow: WorkFlowContext) {
        AdLog.log("CJAdSdk.WorkFlow", "InterstitialNode enter.")
        // showInterstitial runs only when the helper invokes this callback.
        InterstitialAdHelper.showInterstitialAd(activity) {
            showInterstitial(workFlow)
        }
    }
}
