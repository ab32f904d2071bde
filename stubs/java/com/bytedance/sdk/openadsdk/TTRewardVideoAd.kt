// Stand-in for GroMore's TTRewardVideoAd (reward video ad). Showing it plays nothing: it calls the
// interaction listener back with show, reward verified, then close.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager

class TTRewardVideoAd(val codeId: String) {

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onAdClose()
    }

    val mediationManager: MediationManager? = MediationManager()
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity) {
        if (mediationManager?.isDestroyed == true) return
        listener?.onAdShow()
        listener?.onRewardArrived(true, 0, null)
        listener?.onAdClose()
    }
}
