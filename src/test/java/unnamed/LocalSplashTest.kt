package unnamed

import android.os.Looper
import android.view.View
import com.example.flutter_gromore_new.example.ExampleEngine
import com.example.flutter_gromore_new.page.splash.startedActivity
import com.welveno.android.ad.activity.AdWebViewActivity
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LocalSplashTest {
    /** Lets [ms] of app time pass (timers, frames) while the real threads work. */
    private fun pass(ms: Long) = repeat((ms / 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(2)
    }

    @Test
    fun localSplashIsDrawnAndClosesByImageSkipOrCountdown() {
        ShadowChoreographer.setPaused(true) // frames (animations) only run as the test lets time pass
        val engine = ExampleEngine.start()
        val app = shadowOf(engine.activity.application)
        engine.server.data.getAsJsonArray("splash").remove(1) // the web-page creative only
        engine.server.data.getAsJsonObject("loopPlay").addProperty("splashLoopPlay", "1110")
        engine.call("initAd", ExampleEngine.initArgs("splashAdId" to ""))
        assertTrue(engine.runUntil { AdLoopPlayCache.splashLoopPlay == "1110" })
        val homes = { engine.workFlowEvents.count { it == "startHome" } }
        val show = {
            engine.call("showSplashAd")
            engine.startedActivity().get().also { assertTrue(engine.runUntil { it.findViewById<View>(R.id.splash_skip) != null }) }
        }

        // Drawn with the creative's images from the server; a tap on an image opens its jump.
        var splash = show()
        val images = listOf("splash_red", "button_circle", "logo_circle").map { "/img/$it.png" }
        assertTrue(engine.runUntil { pass(10); images.all { engine.server.requests(it).isNotEmpty() } })
        splash.requireViewById<View>(R.id.splash_image_2).performClick()
        assertTrue(engine.runUntil { homes() == 1 && splash.isFinishing })
        val jump = app.nextStartedActivity
        assertEquals(AdWebViewActivity::class.java.name, jump.component!!.className)
        assertEquals(engine.server.baseUrl + "page/ad.html", jump.getStringExtra("url"))

        // Skip closes without a jump; so does the 5 s countdown.
        splash = show()
        splash.requireViewById<View>(R.id.splash_skip).performClick()
        assertTrue(engine.runUntil { homes() == 2 && splash.isFinishing })
        splash = show()
        pass(4_900)
        assertEquals(2, homes())
        pass(200)
        assertTrue(engine.runUntil { homes() == 3 && splash.isFinishing })
        assertNull(app.nextStartedActivity)

        // The loop pattern refuses the next one: no creative asked for, home at once.
        engine.server.clear()
        engine.call("showSplashAd")
        engine.startedActivity()
        assertTrue(engine.runUntil { homes() == 4 })
        assertTrue(engine.server.requests("/ad/splash/random").isEmpty())
    }
}
