/*
 * Takes the local reward video through each of its outcomes on one engine: watched through its
 * countdown, given up, refused by the loop-play pattern, unplayable, and destroyed before its
 * image arrives. Each show() sends showRewardVideoAd and builds the activity if one was started;
 * events() then waits for that UUID's reward events. The video pattern "1101" is used one flag per
 * show, so r-1, r-2 and r-4 get an activity and r-3 does not.
 */
package com.welveno.android.ad.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.adEventNames
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class LocalRewardActivityTest {
    private val engine = ExampleEngine.start()
    private val app = shadowOf(engine.activity.application)

    /**
     * Moves the paused main looper's clock on n seconds, one second per step, running whatever
     * falls due.
     */
    private fun seconds(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    private fun Activity.view(id: Int) = findViewById<View>(id)!!

    /** The local reward activity the call starts (driven as a device would), else null. */
    private fun show(adUUID: String): Activity? {
        engine.call("showRewardVideoAd", mapOf("adUUID" to adUUID))
        // Stops as soon as an activity starts or, for a refused show, as soon as a reward event
        // arrives without one. The wait's result is not checked; a null return tells the caller
        // that no activity was started.
        engine.runUntil(10_000) { app.peekNextStartedActivity() != null || engine.adEventNames("rewardType", adUUID).isNotEmpty() }
        val intent = app.nextStartedActivity ?: return null
        return Robolectric.buildActivity(LocalRewardActivity::class.java, intent).setup().get()
    }

    private fun events(adUUID: String, n: Int): List<Any?> {
        // The wait's outcome is ignored, so a short list makes the caller's assertion fail and
        // show the events that were seen.
        engine.runUntil { engine.adEventNames("rewardType", adUUID).size >= n }
        return engine.adEventNames("rewardType", adUUID)
    }

    private fun closeBeforeTheEnd(ad: Activity, button: Int) {
        ad.view(R.id.close).performClick()
        assertEquals(VideoView.STATE_PAUSED, ad.findViewById<VideoView>(R.id.reward_video)!!.currentPlayState)
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
    }

    @Test
    fun localRewardCountsDownAndRewardsOnlyAWatchedVideo() {
        val video = engine.server.data.getAsJsonArray("video")[0].asJsonObject
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
            video["videoUrl"].asString.replace("{base}", engine.server.baseUrl)), ShadowMediaPlayer.MediaInfo(30_000, 0))
        engine.server.data.getAsJsonObject("loopPlay").addProperty("videoLoopPlay", "1101")
        engine.call("initAd", ExampleEngine.initArgs("rewardAdId" to ""))
        assertTrue(engine.runUntil { AdSdk.isInitialized() && AdLoopPlayCache.videoLoopPlay == "1101" })

        // Continuing resumes the video; closing after the countdown rewards.
        val watched = show("r-1")!!
        seconds(3)
        // Seven seconds remain after three, so the countdown is ten seconds long. idle() below
        // does not move the clock, so the eight seconds after it bring the total to eleven, past
        // the end.
        assertEquals("奖励将于7s后发放", (watched.view(R.id.reward_countdown_text) as TextView).text)
        closeBeforeTheEnd(watched, R.id.give_up_continue)
        assertEquals(VideoView.STATE_PLAYING, watched.findViewById<VideoView>(R.id.reward_video)!!.currentPlayState)
        watched.view(R.id.close).performClick()
        ShadowDialog.getLatestDialog().cancel() // back, or a tap outside the dialog, continues too
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VideoView.STATE_PLAYING, watched.findViewById<VideoView>(R.id.reward_video)!!.currentPlayState)
        seconds(8)
        assertEquals(View.GONE, watched.view(R.id.reward_countdown).visibility)
        watched.view(R.id.close).performClick()
        assertEquals(listOf("onShow", "onReward"), events("r-1", 2))

        // Giving up before the end is no reward.
        val givenUp = show("r-2")!!
        seconds(2)
        closeBeforeTheEnd(givenUp, R.id.give_up_exit)
        assertEquals(listOf("onShow", "onInValid"), events("r-2", 2))
        assertTrue(givenUp.isFinishing)

        // The loop pattern refuses: rewarded without an ad.
        assertNull(show("r-3"))
        assertEquals(listOf("onReward"), events("r-3", 1))

        // A video that cannot play is no reward.
        video.addProperty("videoUrl", "{base}media/missing.mp4")
        // No media info is registered for this URL, so the player cannot open it.
        show("r-4")
        assertEquals(listOf("onShow", "onInValid"), events("r-4", 2))

        // Closed before its bottom image is loaded, a second after opening.
        val image = video["imgUrl"].asString.replace("{base}", engine.server.baseUrl)
        Robolectric.buildActivity(LocalRewardActivity::class.java, Intent(engine.activity, LocalRewardActivity::class.java)
            .putExtra("videoUrl", image).putExtra("imageUrl", image)).setup().pause().stop().destroy()
        // Two seconds after destroy give any pending image or video work time to run against the
        // destroyed activity; the test fails only if something throws.
        seconds(2)
    }
}
