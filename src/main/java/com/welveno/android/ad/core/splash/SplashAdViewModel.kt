/*
 * Exposes the ad event bus stream as a StateFlow held in the ViewModel's scope. It reports
 * InitState.Idle until the first event arrives.
 */
package com.welveno.android.ad.core.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.ad.core.AdEventBus
import com.welveno.android.ad.core.AdSdk.InitState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal class SplashAdViewModel : ViewModel() {

    /**
     * Upstream collection stops 5 seconds after the last subscriber leaves, so a brief gap keeps
     * the latest value without restarting.
     */
    private val splashFlow = AdEventBus.eventFlow()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000L),
            InitState.Idle
        )
    var loadCount: Int = 0

    fun getSplashFlow(): StateFlow<InitState> {
        return splashFlow
    }
}
