/*
 * Drives ReportHelper's activation rules directly after a normal init, switching plans through
 * ReportBehaviorCache and reading what the server received. Plan 2 sums CPM reports; plan 4 counts
 * loads whose CPM meets the position's threshold. Re-activation depends on a launch on a later
 * calendar day. settle waits for its condition, then lets 300 ms more pass so that a report that
 * should not go out has time to appear.
 */
package unnamed

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ReportHelper.AdEventType.AdLoaded
import unnamed.ReportHelper.AdPosition.Full
import unnamed.ReportHelper.AdPosition.Interstitial

/** The rules behind the activation, access-CPM and re-activation reports, on ReportHelper itself. */
@RunWith(RobolectricTestRunner::class)
class ActivationPlanTest {

    @Test
    fun plansCpmCompleteAndReactivation() {
        val engine = ExampleEngine.start()
        val server = engine.server
        engine.call("initAd", ExampleEngine.initArgs())
        assertTrue(engine.runUntil { AdSdk.isInitialized() })
        fun active(type: String) = server.requests("/report/active").count { it.params["eventType"] == type }
        fun settle(done: () -> Boolean) { assertTrue(engine.runUntil(done = done)); engine.runUntil(300) { false } }

        // Plan 2: activation waits until the total CPM reaches delayActivateCpm; access CPM at cpmComplete.
        ReportBehaviorCache.activatePlan = 2
        ReportBehaviorCache.delayActivateCpm = 50
        ReportBehaviorCache.cpmComplete = 100
        // The load event must not add to the total: the server records totals of 80 and 120, which
        // are two and three reports of 40.
        ReportHelper.reportAdEvent("r-1", AdLoaded, "pangle", Interstitial, 40)
        ReportHelper.reportCpm("pangle", Interstitial, 40)
        settle { server.requests("/report/cpm").size == 1 }
        assertEquals(0, active("2"))
        // At 80 the total meets delayActivateCpm (50), so activation (eventType "2") goes out, but
        // 80 is below 100, so access CPM is held back.
        ReportHelper.reportCpm("pangle", Interstitial, 40)
        settle { AdLocalCache.activeReported }
        assertEquals(0, active("4"))
        ReportHelper.reportCpm("pangle", Interstitial, 40)
        settle { AdLocalCache.accessCpmReported }
        // At 160 both flags are already set, so only the CPM report itself goes out.
        ReportHelper.reportCpm("pangle", Interstitial, 40)
        settle { server.requests("/report/cpm").size == 4 }
        assertEquals(listOf("2", "4"), server.requests("/report/active").map { it.params["eventType"] })
        assertEquals(listOf("80", "120"), server.requests("/report/active").map { it.params["totalCpm"] })

        // Plan 4: loads at or over the position's CPM threshold count (Full never), up to topAdCount loads.
        AdLocalCache.activeReported = false
        ReportBehaviorCache.activatePlan = 4
        ReportBehaviorCache.topAdCount = 4
        ReportBehaviorCache.adValueCount = 2
        ReportBehaviorCache.insertCpmValue = 30
        AdLocalCache.currentTotalAdCount = 0
        AdLocalCache.currentAdValueCount = 0
        // 29 is below insertCpmValue (30), Full never counts, and 30 meets it: one qualifying load
        // out of three, short of adValueCount (2).
        for ((position, cpm) in listOf(Interstitial to 29, Full to 90, Interstitial to 30)) {
            ReportHelper.reportAdEvent("r-2", AdLoaded, "pangle", position, cpm)
        }
        settle { server.requests("/report/event").size == 4 }
        assertEquals(1, active("2"))
        // This is the fourth load and the second qualifying one, so adValueCount is reached within
        // topAdCount (4) and activation goes out again.
        ReportHelper.reportAdEvent("r-3", AdLoaded, "pangle", Interstitial, 45)
        settle { AdLocalCache.activeReported }
        assertEquals(2, active("2"))
        AdLocalCache.activeReported = false
        // This fifth load is past topAdCount (4), so no activation follows even with the flag
        // cleared.
        ReportHelper.reportAdEvent("r-4", AdLoaded, "pangle", Interstitial, 50)
        settle { server.requests("/report/event").size == 6 }
        assertEquals(2, active("2"))

        // Re-activation goes from the next calendar day after activation, and once.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        AdLocalCache.activeReported = true
        ReportHelper.reportAppLaunch("oaid-2")
        settle { server.requests("/report/launch").size == 1 }
        assertEquals(0, active("3"))
        // One millisecond before today's midnight puts reActiveReportTime on an earlier calendar
        // day, so today's launch re-activates.
        AdLocalCache.reActiveReportTime = today - 1
        ReportHelper.reportAppLaunch("oaid-2")
        settle { AdLocalCache.reActiveReported }
        ReportHelper.reportAppLaunch("oaid-2")
        settle { server.requests("/report/launch").size == 3 }
        assertEquals(1, active("3"))
    }
}
