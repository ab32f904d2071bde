package unnamed

import android.app.Activity

/**
 * The home work flow: privacy, the VIP dialog, then an interstitial, each node entered in turn
 * when its shouldShow says so.
 */
object WorkFlow {
    fun start(activity: Activity, callback: WorkFlowCallback) {
        WorkFlowContext(
            listOf(PrivacyNode(callback), VipDialogNode(activity, callback), InterstitialNode(activity))
        ).proceed()
    }
}
