/*
 * Calls initAd on channel 003 with oaids from both Umeng and MSA, set through system properties,
 * then sends the splash privacy message. The switch black-lists the Umeng oaid. So init must reach
 * Success without starting GroMore, isShowAd must answer false, and the V5 switch request must
 * carry that oaid.
 */
package com.welveno.android.ad.core

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.flutter_gromore_new.example.ExampleEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A device whose oaid (Umeng's, ahead of the MSA SDK's) the server's switch black-lists. */
@RunWith(RobolectricTestRunner::class)
class AdSdkBlackListTest {

    @Test
    fun blackListedDeviceSucceedsWithoutGroMore() {
        System.setProperty("stub.umeng.oaid", "oaid-black-0001")
        System.setProperty("stub.msa.oaid", "oaid-msa-unused")
        val engine = ExampleEngine.start()
        assertEquals(true, engine.call("initAd", ExampleEngine.initArgs("channel" to "003")))
        // Channel 003 waits for privacy, so init goes on only after this message.
        engine.message("receive-splash-privacy")
        assertTrue(engine.runUntil { AdSdk.initState.value == AdSdk.InitState.Success })
        assertTrue(AdSdk.isInitialized())
        assertNull(TTAdSdk.config)
        assertNull(TTAdSdk.startedAppId)
        assertEquals(false, engine.call("isShowAd"))
        assertEquals("oaid-black-0001", engine.call("getOAID"))
        assertEquals("oaid-black-0001", engine.server.requests("/ad/switch/v5").single().params["oaid"])
    }
}
