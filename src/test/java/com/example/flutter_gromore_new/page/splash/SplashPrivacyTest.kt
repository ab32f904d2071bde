/*
 * Drives the splash flow on a compliant channel where privacy is not yet agreed. The first
 * activity that initAdForSplash starts records a "privacy" step and finishes. The activity that
 * showSplashAd starts then waits, blocked, until a pause and resume stands for the return from the
 * privacy page; after that, privacy is agreed and the flow moves on to "startHome".
 */
package com.example.flutter_gromore_new.page.splash

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashPrivacyTest {

    @Test
    fun blockedByPrivacyAsksThenGoesOnAfterComingBack() {
        val engine = ExampleEngine.start()
        // A compliant channel (the server's "compliantChannels") without privacy agreed blocks init.
        engine.call("initAd", ExampleEngine.initArgs("channel" to "003", "realChannel" to "003"))
        engine.call("initAdForSplash")
        val base = engine.startedActivity()
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("privacy") })
        assertTrue(base.get().isFinishing)
        // Robolectric does not run the lifecycle to the end when an activity finishes, so the
        // first activity is torn down by hand.
        base.pause().stop().destroy()

        engine.call("showSplashAd")
        val splash = engine.startedActivity()
        // The predicate never holds, so this only lets one second pass before the state is read.
        engine.runUntil(1_000) { false }
        assertEquals(AdSdk.InitState.BlockedByPrivacyDialog, AdSdk.initState.value)
        assertFalse(AdLocalCache.isPrivacyAgree)
        assertFalse(splash.get().isFinishing)

        // The privacy page was shown over the splash; coming back agrees and the splash goes on.
        splash.pause().resume()
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("privacy", "startHome") })
        assertTrue(AdLocalCache.isPrivacyAgree)
        assertTrue(splash.get().isFinishing)
    }
}
