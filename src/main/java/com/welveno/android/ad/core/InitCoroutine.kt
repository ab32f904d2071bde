package com.welveno.android.ad.core

import com.welveno.android.ad.core.AdSdk.AdDestroyEvent.Success as AdShownState
import com.welveno.android.ad.core.AdSdk.AdDestroyEvent.Error as ErrorState
import kotlinx.coroutines.flow.collect
import unnamed.Logger as AdLog

internal suspend fun AdSdk.init() {
    // Suspends while initState keeps emitting; only the shown and error states are acted on.
    initState.collect {
        when (it) {
            is AdShownState -> {
                AdLog.info("CJAdSdk.Init", "AdSdk init success. ")
                splashAdManager.registerLifecycleObserver()
            }

            is ErrorState -> {
                AdLog.error("CJAdSdk.Init", it.message)
            }

            else -> {}
        }
    }
}
