/*
 * Embeds feed views in the example activity as the Flutter engine would, and runs the main looper
 * until the ad reports. With the feed pattern "10", the first view shows the served creative and
 * reports its laid-out size in onShow; it closes only on a confirmed dialog. The second view is
 * refused and asks for nothing. Last, FeedAdRenderer is called directly with a broken image URL,
 * to reach its error callback.
 */
package unnamed

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.flutter_gromore_new.example.ExampleEngine
import com.google.gson.Gson
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.repository.model.FeedBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FeedViewTest {
    /**
     * Keeps only the feedType events with the given name, in the order they were sent.
     */
    private fun feedEvents(engine: ExampleEngine, event: String) =
        engine.events.map { it as Map<*, *> }.filter { it["type"] == "feedType" && it["event"] == event }

    /** Shows the feed view in the page, as the Flutter engine embeds it. */
    private fun show(engine: ExampleEngine, id: Int): ViewGroup {
        val view = engine.createFeedView(id, "feed-$id")!!.getView() as ViewGroup
        (engine.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as FrameLayout)
            .addView(view, FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT))
        return view
    }

    /** Runs the app, its clock going on (the renderer reports the size after a delay), until [done]. */
    private fun run(ms: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        // Each pass moves the looper's clock on 50 ms and sleeps 20 ms of real time. The limit is
        // wall time, not looper time.
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The condition is checked again, so a timeout returns false.
        return done()
    }

    @Test
    fun feedViewShowsTheServersCreativeAndClosesOnConfirm() {
        val engine = ExampleEngine.start()
        engine.server.data.getAsJsonObject("loopPlay").addProperty("feedLoopPlay", "10")
        engine.call("initAd", ExampleEngine.initArgs())
        assertTrue(engine.runUntil { AdLoopPlayCache.feedLoopPlay == "10" })

        val container = show(engine, 1)
        assertTrue(run(10_000) { feedEvents(engine, "onShow").isNotEmpty() })
        val feed = engine.server.data.getAsJsonArray("feed")[0].asJsonObject
        // Both the top image and the main image must have been fetched from the server.
        listOf("topUrl", "url").forEach { key ->
            val path = "/" + feed[key].asString.substringAfter("{base}")
            assertTrue(path, engine.server.requests(path).isNotEmpty())
        }
        assertNotNull(container.findViewWithTag<View>("feed_template_" + feed["template_id"].asString))
        val shown = feedEvents(engine, "onShow").single()
        assertEquals("feed-1", shown["adUUID"])
        assertTrue(container.width > 0 && container.height > 0)
        assertEquals(mapOf("width" to container.width, "height" to container.height), shown["data"])

        // Cancelling the confirm keeps the ad; confirming removes it and sends the close.
        container.findViewById<View>(R.id.close)!!.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        run(500)
        assertEquals(1, container.childCount)
        assertTrue(feedEvents(engine, "onClose").isEmpty())
        container.findViewById<View>(R.id.close)!!.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once the close event arrives, the creative must be gone from the container.
        assertTrue(run(10_000) { feedEvents(engine, "onClose").isNotEmpty() })
        assertEquals(0, container.childCount)
        assertEquals("feed-1", feedEvents(engine, "onClose").single()["adUUID"])

        // The loop pattern's next flag refuses: no creative asked for, the container stays empty.
        engine.server.clear()
        val refused = show(engine, 2)
        // The second flag of "10" is 0, so the view stays empty and the first view's onShow
        // remains the only one.
        run(1_500)
        assertTrue(engine.server.requests("/ad/feed/random").isEmpty())
        assertEquals(0, refused.childCount)
        assertEquals(1, feedEvents(engine, "onShow").size)

        // An image that fails to download: the renderer's callback hears of it.
        val bean = Gson().fromJson(feed.toString().replace("{base}", engine.server.baseUrl), FeedBean::class.java)
        bean.topUrl += ".missing"
        var error: Int? = null
        FeedAdRenderer(engine.activity, refused).render(FeedAd(bean), object : RenderCallback {
            override fun onAdFinished(ad: Ad) {}
            override fun onError(code: Int, message: String) { error = code }
        })
        assertTrue(run(10_000) { error != null })
        assertEquals(0, refused.childCount)
    }
}
