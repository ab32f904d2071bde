/*
 * Runs a workflow step that lets the callback offer a VIP dialog whose reward comes from watching
 * an ad. shouldShow passes only while the dialog flag in AdLocalCache is unset and the activity is
 * alive. enter proceeds at once if the activity is gone. Otherwise it hands the callback a chain
 * whose show call plays the ad and decides whether the workflow moves on.
 */
package unnamed

import unnamed.Logger as AdLog
import android.app.Activity
import com.welveno.android.ad.repository.localcache.AdLocalCache

class VipDialogNode(
    private val activity: Activity,
    private val callback: WorkFlowCallback
) : WorkNode {
    override fun shouldShow(): Boolean {
        return (!AdLocalCache.vipDialogShowed) && !activity.isFinishing && !activity.isDestroyed
    }

    override fun enter(workFlow: WorkFlowContext) {
        if (activity.isFinishing || activity.isDestroyed) {
            AdLog.log("CJAdSdk.WorkFlow", "VipDialogNode enter, but activity is destroyed, skip.")
            proceed(workFlow)
            return
        }
        callback.onVipDialog(object : VipDialogChain {
            override fun show(silent: Boolean, afterCall: (Int) -> Unit) {
                // A reward maps to code 200, and a failure keeps the ad's own code. afterCall
                // hears the code first. Then 200 marks the dialog as shown and proceeds, while any
                // other code proceeds only when silent; otherwise this node does not proceed.
                val showNextAdBlock: (Int) -> Unit = { code ->
                    afterCall(code)
                    if (code == 200) {
                        AdLocalCache.vipDialogShowed = true
                        proceed(workFlow)
                    } else if (silent) {
                        proceed(workFlow)
                    }
                }
                AdLoaders.showAd(
                    activity,
                    onRewarded = {
                        showNextAdBlock(200)
                    },
                    onAdFailed = { code ->
                        showNextAdBlock(code)
                    }
                )
            }
        })
        // Logged after onVipDialog returns, whether or not show has been called yet.
        AdLog.log("CJAdSdk.WorkFlow", "VipDialogNode enter, show vip dialog.")
    }
}
