/*
 * Splash activity that keeps the privacy chain passed to showPrivacyDialog rather than showing a
 * dialog; when the ad flow finishes it sends "startHome" to the Flutter event sink and closes.
 */
package com.example.flutter_gromore_new.page.splash

import com.welveno.android.ad.core.splash.SplashAdLauncherActivity
import unnamed.FlutterEventBridge
import unnamed.PrivacyChain

class AdSplashActivity : SplashAdLauncherActivity() {
    private var privacyChain: PrivacyChain? = null
    /**
     * Stays true until the first onPause, so the first onResume leaves the stored chain alone.
     */
    private var notPausedYet=true
    override fun showPrivacyDialog(chain: PrivacyChain, isChannel003: Boolean) {
        privacyChain = chain
    }

    override fun finishAdFlow() {
        FlutterEventBridge.holder.current()?.get()?.eventSink()?.success("startHome")
        finish()
    }

    override fun onPause() {
        notPausedYet=false
        super.onPause()
    }


    override fun onResume() {
        println("cqw" + "\$1111")
        // Coming back after a pause: let the stored privacy chain continue.
        if (!notPausedYet){
            privacyChain?.onAgree {  }
        }
        super.onResume()
    }
    override fun onStop() {
        super.onStop()
    }
}
