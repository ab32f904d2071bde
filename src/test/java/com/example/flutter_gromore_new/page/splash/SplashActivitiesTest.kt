/*
 * Drives the example host through a cold splash and then two background/foreground cycles. It
 * checks which splash activities start and which ad positions appear in the report requests.
 * startedActivity takes the next launch the app made and builds that activity through setup, so
 * each step consumes launches in the order they happened.
 */
package com.example.flutter_gromore_new.page.splash

import android.app.Activity
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.example.flutter_gromore_new.example.ExampleEngine
import com.example.flutter_gromore_new.example.ExampleHostActivity
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.splash.HotSplashAdLauncherActivity
import com.welveno.android.ad.repository.localcache.AdLocalCache
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Builds the activity the app last started, as the device would. */
internal fun ExampleEngine.startedActivity(): ActivityController<Activity> {
    // Takes the next started intent; the !! fails the test when the app started nothing.
    val intent = shadowOf(activity.application).nextStartedActivity!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}

@RunWith(RobolectricTestRunner::class)
class SplashActivitiesTest {

    @Test
    fun coldSplashesThenHotSplashPastTheInterval() {
        val engine = ExampleEngine.start()
        // Collects, in request order, the adPosition of each report event whose eventType is "2";
        // the later assertions compare this list.
        val shownAt = { engine.server.requests("/report/event").filter { it.params["eventType"] == "2" }.map { it.params["adPosition"] } }
        engine.call("initAd", ExampleEngine.initArgs())
        engine.call("initAdForSplash")
        val base = engine.startedActivity()
        // Waits until startover is the only work-flow event; the base activity must then be
        // finishing.
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("startover") })
        assertTrue(base.get().isFinishing)
        base.pause().stop().destroy()

        // The stand-in's GroMore splash shows (a cold splash, position 1), then home.
        engine.call("showSplashAd")
        val cold = engine.startedActivity()
        assertTrue(cold.get() is AdSplashActivity)
        assertTrue(engine.runUntil { engine.workFlowEvents == listOf("startover", "startHome") })
        assertTrue(cold.get().isFinishing)
        cold.pause().stop().destroy()
        assertEquals(listOf("1"), shownAt())

        // The app goes to the background and comes back at once: no hot splash.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(engine.activity); callActivityOnStop(engine.activity) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A new host activity brings the app back to the foreground within the splash interval, so
        // no activity may start.
        val page = Robolectric.buildActivity(ExampleHostActivity::class.java).setup()
        // The condition never holds, so this only lets the engine run up to its limit.
        engine.runUntil(500) { false }
        assertNull(shadowOf(engine.activity.application).nextStartedActivity)

        // Back past the splash interval since the last splash: the hot splash shows one ad (position -1).
        page.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Moves the last splash time back past the interval, plus 1,000 more. With show time T and
        // interval I, it becomes T − I − 1000, so the next foreground counts as past the interval.
        val lastShown = AdLocalCache.splashAdShowTime - AdSdk.config().settings().splashInterval() - 1_000
        AdLocalCache.splashAdShowTime = lastShown
        page.start().resume()
        engine.runUntil(500) { false }
        val hot = engine.startedActivity()
        assertTrue(hot.get() is HotSplashAdLauncherActivity)
        assertTrue(engine.runUntil { hot.get().isFinishing })
        // The hot splash records a newer show time.
        assertTrue(AdLocalCache.splashAdShowTime > lastShown)
        assertEquals(listOf("1", "-1"), shownAt())
        // The hot splash adds no work-flow event; the list still holds only the two events from
        // the cold start.
        assertEquals(2, engine.workFlowEvents.size)
    }
}
