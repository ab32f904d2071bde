/*
 * Splash host that watches the splash flow of a SplashAdViewModel and closes once ad setup reaches
 * an end state. On BlockedByPrivacyDialog it sends "privacy" to the Flutter event sink, and on
 * Success it sends "startover"; both then finish the activity, and other states are ignored.
 * Collection starts in onCreate and runs while the lifecycle is at least CREATED.
 */
package com.example.flutter_gromore_new.page.splash

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.splash.SplashAdViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.FlutterEventBridge
import unnamed.SplashHost

open class BaseSplashActivity : FragmentActivity(), SplashHost {
    /**
     * Scoped to this activity, so the same view model outlives configuration changes.
     */
    private val viewModel by viewModels<SplashAdViewModel>()

    private fun collectFlow(){
        println("cqw" + "\$222")
        lifecycleScope.launch {
            // The block is cancelled when the lifecycle falls below CREATED, which is on destroy,
            // and restarted if CREATED is reached again.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                    launch {
                        // collectLatest drops the handling of a state still in progress when a
                        // newer one arrives.
                        viewModel.getSplashFlow().collectLatest {
                            when (it) {
                                is AdSdk.InitState.BlockedByPrivacyDialog -> {
                                    println("cqw" + "BlockedByPrivacyDialog")
                                    FlutterEventBridge.holder.current()?.get()?.eventSink()?.success("privacy")
                                    finish()
                                }

                                is AdSdk.InitState.Success -> {
                                    println("cqw" + "AdInitState.Success")
                                    FlutterEventBridge.holder.current()?.get()?.eventSink()?.success("startover")
                                    finish()
                                }

                                else -> {}
                            }

                        }
                    }

                }

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are swallowed while the splash is showing.
        onBackPressedDispatcher.addCallback { }
        collectFlow()
    }
}
