/*
 * Drives initAd against the test server and then two interstitial shows, checking which report
 * endpoints are hit and with what parameters. The launch, blacklist-update and device-info reports
 * each go once and carry the oaid taken from a system property. Activation is not sent at init and
 * appears only after the first ad loads. Each shown ad sends a load event and a show event that
 * share one requestId, plus a CPM report, while totalCpm adds up across ads.
 */
package unnamed

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reports as the app drives them: initAd with an oaid, then GroMore interstitials that load and show. */
@RunWith(RobolectricTestRunner::class)
class ReportHelperTest {

    @Test
    fun launchPlanActivationEventsAndCpm() {
        // The oaid that the launch, blacklist-update and event reports below are all expected to
        // carry.
        System.setProperty("stub.umeng.oaid", "oaid-report-1")
        // Every ad's ecpm; two shows add up to the totalCpm of 240 awaited later.
        System.setProperty("gromore.ecpm", "120")
        val engine = ExampleEngine.start()
        val server = engine.server
        // A low-splash filter: activation waits for the first loaded ad instead of going at launch.
        server.data.getAsJsonObject("reportBehavior").addProperty("lowSplashCpmFilter", 30)
        server.data.getAsJsonObject("loopPlay").addProperty("insertLoopPlay", "1100")
        engine.call("initAd", ExampleEngine.initArgs())
        // Waits for the whole init chain: SDK initialized, behaviour settings and business id
        // cached, blacklist update sent, device info reported and the loop pattern stored.
        assertTrue(engine.runUntil {
            AdSdk.isInitialized() && ReportBehaviorCache.cpmComplete == 100 && AdConfigCache.businessId.isNotEmpty() &&
                server.requests("/ad/black/update").isNotEmpty() && AdLocalCache.sysInfoReported &&
                AdLoopPlayCache.insertLoopPlay == "1100"
        })
        assertEquals("oaid-report-1", server.requests("/report/launch").single().params["oaid"])
        // The filter of 30 set above appears in the dump alongside the other cached behaviour
        // settings.
        assertEquals("cpmComplete:100,activatePlan:1,delayActivateCpm:50,lowSplashCpmFilter:30,topAdCount:10," +
            "adValueCount:2,splashCpmValue:30,videoCpmValue:30,insertCpmValue:30,feedCpmValue:30", ReportBehaviorCache.dump())
        assertEquals("oaid-report-1", server.requests("/ad/black/update").single().params["oaid"])
        // Half a second of idle work: activation must still not have been sent while no ad has
        // loaded.
        engine.runUntil(500) { false }
        assertTrue(server.requests("/report/active").isEmpty())

        // Activation reports of one eventType.
        fun active(type: String) = server.requests("/report/active").filter { it.params["eventType"] == type }
        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-1"))
        // Two events: the interstitial's load and its show.
        assertTrue(engine.runUntil { AdLocalCache.activeReported && AdLocalCache.accessCpmReported && server.requests("/report/event").size == 2 })
        // Sorted by eventType so that "1" (loaded) comes before "2" (shown), whatever order they
        // arrived in.
        val (loaded, shown) = server.requests("/report/event").sortedBy { it.params["eventType"] }.map { it.params }
        for ((event, type) in listOf(loaded to "1", shown to "2")) {
            assertEquals(type, event["eventType"])
            assertEquals("3", event["adPosition"])
            assertEquals("pangle", event["adNetworkPlatformId"])
            assertEquals("120", event["cpm"])
            assertEquals("0", event["errorCode"])
            assertEquals("oaid-report-1", event["oaid"])
        }
        assertFalse(loaded["requestId"].isNullOrEmpty())
        // The load and the show of the same ad share one request id.
        assertEquals(loaded["requestId"], shown["requestId"])
        assertEquals("120", server.requests("/report/cpm").single().params["cpm"])
        assertEquals(1, active("2").size)
        // totalCpm is 120 here, which is one ad's ecpm so far.
        assertEquals("120", active("4").single().params["totalCpm"])

        // A second ad: more events and CPM, but activation and access CPM never again; device info once.
        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-2"))
        // 240 is 120 per ad over two shows.
        assertTrue(engine.runUntil { server.requests("/report/cpm").size == 2 && AdLocalCache.totalCpm == 240 })
        engine.runUntil(500) { false }
        // Still exactly one report of each activation type after the second ad.
        assertEquals(listOf("2", "4"), server.requests("/report/active").map { it.params["eventType"] })
        assertEquals(1, server.requests("/report/sysinfo").size)
        assertEquals(1, server.requests("/report/launch").size)
    }
}
