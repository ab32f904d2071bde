package com.welveno.android.ad.core

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.flutter_gromore_new.example.ExampleEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A compliant channel with privacy not agreed and no oaid anywhere: init waits for the splash privacy. */
@RunWith(RobolectricTestRunner::class)
class AdSdkPrivacyTest {

    @Test
    fun compliantChannelWaitsForPrivacyThenStarts() {
        val engine = ExampleEngine.start()
        assertEquals(true, engine.call("initAd", ExampleEngine.initArgs("channel" to "002")))
        assertTrue(engine.runUntil { AdSdk.initState.value == AdSdk.InitState.BlockedByPrivacyDialog })
        engine.runUntil(500) { false }
        assertEquals(AdSdk.InitState.BlockedByPrivacyDialog, AdSdk.initState.value)
        assertNull(TTAdSdk.startedAppId)
        // Outside its oaid window a special channel asks the V5 switch with the oaid it looked up ("" here).
        assertEquals("", engine.server.requests("/ad/switch/v5").single().params["oaid"])
        assertTrue(engine.server.requests("/ad/switch/v4").isEmpty())

        engine.message("receive-splash-privacy")
        assertTrue(engine.runUntil { AdSdk.isInitialized() })
        assertEquals("5001001", TTAdSdk.startedAppId)
        assertEquals("", engine.call("getOAID"))
        assertEquals(true, engine.call("isShowAd"))
    }
}
