// Stand-in for GroMore's splash ad (CSJSplashAd) and its load / interaction listeners. No real ad:
// showing it puts a plain view with the code id in the container and calls the listener back with
// show, then close.
package com.bytedance.sdk.openadsdk

import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager

interface CSJSplashAdListener {
    fun onSplashLoadFail(code: Int, message: String?)
    fun onSplashRenderSuccess(ad: CSJSplashAd)
}

class CSJSplashAd(val codeId: String) {

    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd)
        fun onSplashAdClose(ad: CSJSplashAd, closeType: Int)
    }

    val mediationManager: MediationManager? = MediationManager()
    private var listener: SplashAdListener? = null

    fun setSplashAdListener(listener: SplashAdListener?) {
        this.listener = listener
    }

    fun showSplashView(container: ViewGroup) {
        if (mediationManager?.isDestroyed == true) return
        val view = TextView(container.context)
        view.text = codeId
        container.addView(view)
        listener?.onSplashAdShow(this)
        container.removeView(view)
        listener?.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER)
    }

    private companion object {
        const val CLOSE_TYPE_COUNT_DOWN_OVER = 2
    }
}
