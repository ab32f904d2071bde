/*
 * Checks that interstitial and reward calls made before initAd produce no events at all. It then
 * checks that, once init has succeeded, each show sends back its own sequence of events under the
 * adUUID it was called with: load, show and close for the interstitial, and show and reward for
 * the reward ad. The interstitial's load is also checked as a single report to the server, with
 * its CPM.
 */
package unnamed

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events of [type] for [adUUID], by name, in order. */
fun ExampleEngine.adEventNames(type: String, adUUID: String) = events.map { it as Map<*, *> }
    .filter { it["type"] == type && it["adUUID"] == adUUID }.map { it["event"] }

@RunWith(RobolectricTestRunner::class)
class GroMoreAdsTest {
    @Test
    fun interstitialAndRewardComeBackForTheirAdUUIDOnlyOnceInitSucceeded() {
        // Set before the engine starts. The loaded report below expects cpm "12" from this 12.5,
        // so the fraction is dropped on the way.
        System.setProperty("gromore.ecpm", "12.5")
        val engine = ExampleEngine.start()
        engine.call("showInterstitialAd", mapOf("adUUID" to "early"))
        engine.call("showRewardVideoAd", mapOf("adUUID" to "early"))
        // The condition never holds, so this only lets 500 ms of work pass, giving any event from
        // the early calls time to show up.
        engine.runUntil(500) { false }
        assertEquals(emptyList<Any?>(), engine.events)

        engine.call("initAd", ExampleEngine.initArgs())
        assertTrue(engine.runUntil { AdSdk.isInitialized() })
        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-1"))
        // Three events: the interstitial's load, show and close.
        engine.runUntil { engine.events.size >= 3 }
        assertEquals(listOf("onLoaded", "onShow", "onClose"), engine.adEventNames("interstitialType", "insert-1"))
        // single fails if the loaded event (eventType 1) for position 3 was reported zero times or
        // more than once.
        val loaded = engine.server.requests("/report/event").map { it.params }
            .single { it["eventType"] == "1" && it["adPosition"] == "3" }
        assertEquals("12", loaded["cpm"])

        engine.call("showRewardVideoAd", mapOf("adUUID" to "reward-1"))
        // Five in total: the interstitial's three events plus the reward ad's show and reward.
        engine.runUntil { engine.events.size >= 5 }
        assertEquals(listOf("onShow", "onReward"), engine.adEventNames("rewardType", "reward-1"))
    }
}
