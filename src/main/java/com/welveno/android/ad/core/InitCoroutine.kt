package com.welveno.android.ad.core

import kotlinx.coroutines.flow.collect
import unnamed.Logger as AdLog

internal suspend fun AdSdk.observeInitState() {
    // Suspends while initState keeps emitting; only the success and error states are acted on.
    initState.collect {
        when (it) {
            is AdSdk.InitState.Success -> {
                AdLog.info("CJAdSdk.Init", "AdSdk init success. ")
                splashAdManager.registerLifecycleObserver()
            }

            is AdSdk.InitState.Error -> {
                AdLog.error("CJAdSdk.Init", it.message)
            }

            else -> {}
        }
    }
}
