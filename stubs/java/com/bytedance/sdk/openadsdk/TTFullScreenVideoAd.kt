// Stand-in for GroMore's TTFullScreenVideoAd (full-screen video / interstitial ad). Showing it
// plays nothing: it calls the interaction listener back with show, then close.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager

class TTFullScreenVideoAd(val codeId: String) {

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdClose()
    }

    val mediationManager: MediationManager? = MediationManager()
    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener?) {
        this.listener = listener
    }

    fun showFullScreenVideoAd(activity: Activity) {
        if (mediationManager?.isDestroyed == true) return
        listener?.onAdShow()
        listener?.onAdClose()
    }
}
