package unnamed

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.repository.localcache.AdLocalCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkFlowTest {
    /** Shows reported to the server for an ad position ("2" reward, "3" interstitial). */
    private fun shows(engine: ExampleEngine, position: String) = engine.server.requests("/report/event")
        .count { it.params["adPosition"] == position && it.params["eventType"] == "2" }

    @Test
    fun privacyThenVipDialogThenRewardAndInterstitial() {
        val engine = ExampleEngine.start()
        engine.call("initAd", ExampleEngine.initArgs())
        engine.call("startHomeWorkFlow")
        engine.runUntil(1_000) { false }
        assertEquals(listOf("privacy"), engine.workFlowEvents)
        assertFalse(AdLocalCache.isPrivacyAgree)

        engine.message("receive-privacy")
        assertTrue(engine.runUntil { engine.workFlowEvents.size == 2 })
        assertEquals("vipDialog", engine.workFlowEvents[1])
        assertTrue(AdLocalCache.isPrivacyAgree)

        // Privacy agreed and the VIP dialog not yet answered: a new flow starts at the VIP dialog.
        engine.call("startHomeWorkFlow")
        engine.runUntil(1_000) { false }
        assertEquals(listOf("privacy", "vipDialog", "vipDialog"), engine.workFlowEvents)
        assertEquals(0, shows(engine, "2") + shows(engine, "3"))

        // The answer shows the reward ad; once rewarded, the interstitial follows.
        engine.message("watch")
        assertTrue(engine.runUntil { shows(engine, "2") == 1 && shows(engine, "3") == 1 })

        // Started again: the VIP dialog is not asked again; the flow goes on to the interstitial.
        engine.call("startHomeWorkFlow")
        assertTrue(engine.runUntil { shows(engine, "3") == 2 })
        assertEquals(3, engine.workFlowEvents.size)
        assertEquals(1, shows(engine, "2"))
    }
}

@RunWith(RobolectricTestRunner::class)
class VipDialogFailureTest {
    @Test
    fun aFailedRewardStopsTheFlowAndTheDialogIsAskedAgain() {
        val engine = ExampleEngine.start()
        engine.server.data.add("video", com.google.gson.JsonArray())
        engine.call("initAd", ExampleEngine.initArgs("rewardAdId" to ""))
        engine.message("receive-splash-privacy")
        engine.call("startHomeWorkFlow")
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("vipDialog") })

        // Neither GroMore nor the server has a reward ad: no interstitial follows.
        engine.message("watch")
        assertTrue(engine.runUntil { engine.server.requests("/ad/video/random").isNotEmpty() })
        engine.runUntil(1_500) { false }
        assertTrue(engine.server.requests("/report/event").none { it.params["adPosition"] == "3" })

        engine.call("startHomeWorkFlow")
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("vipDialog", "vipDialog") })
    }
}
