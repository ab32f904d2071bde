/*
 * Shows a hot splash ad in its own activity. onCreate builds the view from the AdEventBus config
 * and asks AdLoader to load into its container with three callbacks: loaded, shown and finished.
 * Each callback posts to the splash event channel and updates the view. The finished callback also
 * closes the activity and preloads the next splash. onDestroy posts Closed and destroys the loaded
 * ad.
 */
package com.welveno.android.ad.core.splash

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import com.welveno.android.ad.core.AdEventBus
import com.welveno.android.ad.repository.localcache.AdLocalCache
import java.lang.ref.WeakReference
import unnamed.AdLoader
import unnamed.SplashAdView
import unnamed.WindowHelper
import unnamed.Logger as AdLog
import unnamed.LoadedAd

class HotSplashAdLauncherActivity : FragmentActivity() {
    private lateinit var splashAdView: SplashAdView
    /**
     * The ad is held weakly; if it has already been collected, the destroy in onDestroy is
     * skipped.
     */
    private var adRef = WeakReference<LoadedAd?>(null)
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowHelper.setupWindow(this)
        super.onCreate(savedInstanceState)
        splashAdView = AdEventBus.config().splashAdView()
        setContentView(splashAdView.createView(this))
        // The empty callback consumes back presses, so back does not leave the ad screen.
        onBackPressedDispatcher.addCallback { }
        splashAdView.onLoadStart()
        AdLoader.loadSplash(this, splashAdView.getContainer(), false, {
            adRef = WeakReference(it)
            AdEventBus.splashEvents().post(SplashAdState.LoadSuccess(it))
            AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdLoaded")
        }, {
            AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdShow")
            AdEventBus.splashEvents().post(SplashAdState.Shown)
            // Stores the time the ad was shown in the local cache.
            AdLocalCache.splashAdShowTime = System.currentTimeMillis()
            splashAdView.onShown()
        }, {
            AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdFinished")
            AdEventBus.splashEvents().reset()
            splashAdView.onFinished()
            finish()
            // finish only schedules the close, so the activity can still serve as the context for
            // the preload.
            AdLoader.preloadSplash(this)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, including after the finished callback has already reset the
        // splash events.
        AdEventBus.splashEvents().post(SplashAdState.Closed)
        adRef.get()?.destroy()
        adRef.clear()
    }

}
