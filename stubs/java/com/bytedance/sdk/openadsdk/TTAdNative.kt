// Stand-in for GroMore's TTAdNative ad loader. No real ads: a load fills when the slot has a code id
// and TTAdSdk has been started; it fails through the listener's error call while TTAdSdk is not
// started (a service never started gives no fill) or when the code id is empty. Callbacks come on
// the calling thread.
package com.bytedance.sdk.openadsdk

import android.content.Context

class TTAdNative(private val context: Context) {

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached(ad: TTRewardVideoAd)
    }

    fun loadFullScreenVideoAd(adSlot: AdSlot, listener: FullScreenVideoAdListener) {
        refusal(adSlot)?.let { (code, message) ->
            listener.onError(code, message)
            return
        }
        val ad = TTFullScreenVideoAd(adSlot.codeId!!)
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached()
        listener.onFullScreenVideoCached(ad)
    }

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        refusal(adSlot)?.let { (code, message) ->
            listener.onError(code, message)
            return
        }
        val ad = TTRewardVideoAd(adSlot.codeId!!)
        listener.onRewardVideoAdLoad(ad)
        listener.onRewardVideoCached(ad)
    }

    fun loadSplashAd(adSlot: AdSlot, listener: CSJSplashAdListener) {
        refusal(adSlot)?.let { (code, message) ->
            listener.onSplashLoadFail(code, message)
            return
        }
        listener.onSplashRenderSuccess(CSJSplashAd(adSlot.codeId!!))
    }

    /** Why a load gets no fill: GroMore not started, or no code id; null when it fills. */
    private fun refusal(adSlot: AdSlot): Pair<Int, String>? = when {
        !TTAdSdk.isSdkReady() -> ERROR_NOT_STARTED to "sdk not started"
        adSlot.codeId.isNullOrEmpty() -> ERROR_NO_CODE_ID to "code id is empty"
        else -> null
    }

    private companion object {
        const val ERROR_NO_CODE_ID = 40006
        const val ERROR_NOT_STARTED = 40000
    }
}
