// Stand-in for GroMore's TTAdNative ad loader. No real ads: a load fills when the slot has a
// code id and fails through onError when the code id is empty. Callbacks come on the calling thread.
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
        if (adSlot.codeId.isNullOrEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty")
            return
        }
        val ad = TTFullScreenVideoAd(adSlot.codeId!!)
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached()
        listener.onFullScreenVideoCached(ad)
    }

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        if (adSlot.codeId.isNullOrEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty")
            return
        }
        val ad = TTRewardVideoAd(adSlot.codeId!!)
        listener.onRewardVideoAdLoad(ad)
        listener.onRewardVideoCached(ad)
    }

    fun loadSplashAd(adSlot: AdSlot, listener: CSJSplashAdListener) {
        if (adSlot.codeId.isNullOrEmpty()) {
            listener.onSplashLoadFail(ERROR_NO_CODE_ID, "code id is empty")
            return
        }
        listener.onSplashRenderSuccess(CSJSplashAd(adSlot.codeId!!))
    }

    private companion object {
        const val ERROR_NO_CODE_ID = 40006
    }
}
