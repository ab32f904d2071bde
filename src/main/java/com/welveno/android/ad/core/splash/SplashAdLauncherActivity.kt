/*
 * Abstract splash activity that waits for the ad SDK's init state from its view model and then
 * shows a chain of splash ads, one after another, in the container supplied by the configured
 * splash view. A Success state reports a launch event and starts loading, while a privacy-blocked
 * state hands a PrivacyAgreeCallback to the subclass's dialog. Each finished ad increments the
 * view model's loadCount and loads the next ad until getAdCount() is reached. At that point
 * finishSplash clears the event bus, calls the subclass's finishAdFlow and finishes with a fade.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.ad.core.AdEventBus
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.Ad
import unnamed.AdDisplay
import unnamed.Logger as AdLog
import unnamed.AdReporter
import unnamed.PrivacyChain
import unnamed.SplashAdHost
import unnamed.SplashAdView
import unnamed.StatusBarUtils

abstract class SplashAdLauncherActivity : FragmentActivity(), SplashAdHost {

    /**
     * loadCount lives in the view model, so the number of ads already shown survives activity
     * recreation such as rotation.
     */
    private val viewModel by viewModels<SplashAdViewModel>()
    /**
     * Holds the currently loaded ad. It is set in the load callback, cleared when an ad finishes,
     * and read by onDestroy to destroy an ad that is still held.
     */
    private var adRef = WeakReference<Ad>(null)
    private lateinit var splashAdView: SplashAdView

    /**
     * Subclasses override this to chain several splash ads. The default of one shows a single ad.
     */
    protected open fun getAdCount(): Int {
        return 1
    }

    /**
     * True while the final ad is showing. For example, with getAdCount() of 3, a loadCount of 2
     * counts as last.
     */
    private val isLastAd: Boolean get() = viewModel.loadCount == getAdCount() - 1

    private fun collectFlow() {
        lifecycleScope.launch {
            // Collection restarts whenever the activity re-enters CREATED. collectLatest cancels
            // handling of an older state once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.getSplashFlow().collectLatest { state ->
                        when (state) {
                            is AdSdk.InitState.Success -> {
                                AdReporter.report(this@SplashAdLauncherActivity, "launch_splash")
                                loadSplashAd()
                            }
                            is AdSdk.InitState.BlockedByPrivacyDialog -> {
                                showPrivacyDialog(
                                    PrivacyAgreeCallback(),
                                    AdEventBus.config().channelInfo.channel == "003"
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun loadSplashAd() {
        AdLog.log(
            "CJAdSdk.AdLoad.Splash",
            "loadSplashAd for count ${viewModel.loadCount}， total ${getAdCount()}"
        )
        // Ends the chain. With the default count of 1, the first finish raises loadCount to 1 and
        // this call closes the splash. A getAdCount() of zero or less finishes without showing
        // anything.
        if (viewModel.loadCount >= getAdCount()) {
            finishSplash()
            return
        }
        val splashContainer = splashAdView.getAdContainer()
        // The first lambda keeps the loaded ad and posts LoadSuccess. The second records the show
        // time and handles the last ad. The third advances to the next ad.
        AdDisplay.showSplashAd(
            this@SplashAdLauncherActivity,
            splashContainer,
            true,
            { ad ->
                AdLog.log(
                    "CJAdSdk.AdLoad.Splash",
                    "splash ad loaded "
                )
                adRef = WeakReference(ad)
                AdEventBus.events().post(SplashAdState.LoadSuccess(ad))
            },
            {
                AdEventBus.events().post(SplashAdState.Shown)
                AdLocalCache.splashAdShowTime = System.currentTimeMillis()
                AdLog.log("CJAdSdk.AdLoad.Splash", "splash ad showed.")
                if (isLastAd) {
                    AdDisplay.onLastSplashShown(this@SplashAdLauncherActivity)
                    splashAdView.onLastAdShown()
                }
            },
            {
                AdLog.log("CJAdSdk.AdLoad.Splash", "splash ad finished.")
                adRef.clear()
                // The increment comes before the recursion, so the next call either shows the
                // following ad or finishes at the limit.
                viewModel.loadCount = viewModel.loadCount + 1
                loadSplashAd()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.makeSplashStatusTransparent(this)
        super.onCreate(savedInstanceState)
        // Back presses are swallowed while the splash is showing.
        onBackPressedDispatcher.addCallback {}
        // The container of this view receives every ad, so it must be set before collectFlow can
        // reach loadSplashAd.
        splashAdView = AdEventBus.config().getSplashAdView()
        setContentView(splashAdView.createView(this))
        splashAdView.onViewCreated()
        collectFlow()
    }

    private fun finishSplash() {
        // Drops pending bus events before leaving. onDestroy clears the bus again.
        AdEventBus.events().clear()
        finishAdFlow()
        finish()
        // API 34 and later use overrideActivityTransition, and older versions fall back to
        // overridePendingTransition with the same fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdEventBus.events().clear()
        // Destroys an ad still held if the activity goes away mid-display.
        adRef.get()?.destroy()
        adRef.clear()
    }

    /**
     * Called from finishSplash before finish().
     */
    abstract fun finishAdFlow()

    /**
     * isChannel003 is true when the configured channel equals "003". The callback stores consent,
     * then runs the continuation it is given.
     */
    abstract fun showPrivacyDialog(callback: PrivacyChain, isChannel003: Boolean)
}
