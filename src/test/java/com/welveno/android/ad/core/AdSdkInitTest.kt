/*
 * Runs a full initAd on an ordinary channel and checks what follows from it: the GroMore start,
 * the launch report with its BDConvert call, the V4 switch request with device fields, and a
 * single sysinfo report. The same engine then answers the plug-in's simple calls, setIsMember and
 * the splash interval check. Last comes detach, after which calls return null.
 */
package com.welveno.android.ad.core

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.sysinfo.CpuDataNativeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BdConvert

/** initAd on an ordinary channel, the oaid from the MSA SDK (Umeng has none), then the plug-in's simple calls. */
@RunWith(RobolectricTestRunner::class)
class AdSdkInitTest {

    @Test
    fun ordinaryChannelStartsGroMoreAndAnswersSimpleCalls() {
        System.setProperty("stub.msa.oaid", "oaid-msa-7")
        val engine = ExampleEngine.start()
        val server = engine.server
        server.data.getAsJsonObject("switch").addProperty("businessId", "biz-from-server")
        assertEquals(AdSdk.InitState.Idle, AdSdk.initState.value)
        assertEquals("V6", engine.call("getApiVersion"))

        assertEquals(true, engine.call("initAd", ExampleEngine.initArgs()))
        // Waits for each side effect as well as Success, so the reads below do not race the
        // background reports.
        assertTrue(engine.runUntil {
            AdSdk.initState.value == AdSdk.InitState.Success && BdConvert.launches.isNotEmpty() &&
                server.requests("/ad/loop/config").isNotEmpty() && AdLocalCache.sysInfoReported &&
                server.requests("/report/launch").isNotEmpty()
        })
        assertEquals("5001001", TTAdSdk.startedAppId)
        assertEquals("biz-from-server", engine.call("getBusinessId"))
        assertEquals("oaid-msa-7", engine.call("getOAID"))
        assertEquals(true, engine.call("isShowAd"))
        // BDConvert's providers read the cached oaid and android id when the launch goes out.
        assertEquals(BdConvert.Launch("oaid-msa-7", "a1b2c3d4e5f60718"), BdConvert.launches.single())
        assertEquals("oaid-msa-7", server.requests("/report/launch").single().params["oaid"])
        val switch = server.requests("/ad/switch/v4").single().params
        assertTrue(CpuDataNativeProvider.getCpuName().isNotEmpty())
        assertEquals(CpuDataNativeProvider.getCpuName(), switch["cpuName"])
        assertTrue(listOf("isRooted", "isCharging", "chargingType", "adbEnabled", "hasSimCard", "hasVpn", "hasProxy")
            .all { switch.containsKey(it) })
        // Half a second more shows that sysinfo is reported once and not again.
        engine.runUntil(500) { false }
        assertEquals(1, server.requests("/report/sysinfo").size)
        // An ordinary channel asks only the V4 switch.
        assertTrue(server.requests("/ad/switch/v5").isEmpty())

        for ((arg, member) in listOf("1" to true, null to false, "0" to false)) {
            // isInitDone is set to the opposite first, so each case proves that setIsMember wrote
            // it: "1" gives true, while a missing or "0" argument gives false.
            AdSdk.isInitDone = !member
            assertEquals(true, engine.call("setIsMember", if (arg == null) emptyMap() else mapOf("isMember" to arg)))
            assertEquals(member, AdSdk.isInitDone)
        }

        // Splash interval rule: a splash may show once 30 s have passed since the last one.
        val now = System.currentTimeMillis()
        // Worked cases: 0 means never shown. Exactly 30 s ago is allowed, so the bound is
        // inclusive. 25 s ago and now are both too soon.
        for ((shownAt, allowed) in listOf(0L to true, now - 30_000 to true, now - 25_000 to false, now to false)) {
            AdLocalCache.splashAdShowTime = shownAt
            assertEquals(allowed, AdLocalCache.canShowSplashAd())
        }

        // Detached from its activity, the plug-in no longer answers.
        engine.plugin.onDetachedFromActivity()
        assertNull(engine.call("getApiVersion"))
    }
}
