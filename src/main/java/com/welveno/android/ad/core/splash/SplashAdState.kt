/*
 * Lists the splash ad lifecycle states; only LoadSuccess carries data, the loaded Ad.
 */
package com.welveno.android.ad.core.splash

import unnamed.Ad

internal sealed interface SplashAdState {
    data object Idle : SplashAdState

    data object Loading : SplashAdState

    data class LoadSuccess(val ad: Ad) : SplashAdState

    data object Shown : SplashAdState

    data object Closed : SplashAdState

}
