/*
 * Supplies a new SplashAdManager each time it is invoked, as a function object.
 */
package com.welveno.android.ad.core

import com.welveno.android.ad.core.splash.SplashAdManager

internal object SplashAdManagerProvider : () -> SplashAdManager {
    override fun invoke(): SplashAdManager {
        return SplashAdManager()
    }
}
