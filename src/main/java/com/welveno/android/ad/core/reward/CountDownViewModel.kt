/*
 * Keeps a countdown in a ViewModel: a coroutine started at construction takes one from the count
 * each second while the running flag is set, and polls every 100 ms while it is not. reset sets a
 * new value and starts ticking; pause and start only flip the flag. countdownFlow shares the count
 * with collectors, while remaining and isFinished read it directly.
 */
package com.welveno.android.ad.core.reward

import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@RestrictTo(RestrictTo.Scope.LIBRARY)
class CountDownViewModel : ViewModel() {
    private val countState = MutableStateFlow(0)
    /**
     * Upstream collection stops 5 seconds after the last collector leaves, and starts again from
     * the current count on the next subscription.
     */
    val countdownFlow: StateFlow<Int> = countState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    private var running = false
    val remaining: Int
        get() = countState.value
    /**
     * Uses <= rather than ==, so a count at or below zero reads as finished.
     */
    val isFinished: Boolean
        get() = countState.value <= 0

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // Decrements the count once per second while running.
            repeat(Int.MAX_VALUE) {
                if (running) {
                    // The wait comes before the decrement, so after reset(5) the count first drops
                    // to 4 one second later; a pause during this wait still lets that tick land.
                    delay(1000L)
                    countState.update { it - 1 }
                } else {
                    // Paused: waits between checks without holding the thread.
                    delay(100L)
                }
            }
        }
    }

    fun pause() {
        running = false
    }

    fun start() {
        running = true
    }

    fun reset(value: Int) {
        countState.value = value
        running = true
    }
}
