/*
 * Shows the interstitial without a code id, so the server's first "insert" creative plays in
 * LocalInsertAdActivity, and then works its controls. The test edits the served creative so that
 * it carries a video and template 10. It registers that video's length with ShadowMediaPlayer so
 * the video can play. It ends by picking the first feedback item, which must finish the activity
 * and send onLoaded, onShow and onClose for the ad's UUID.
 */
package com.welveno.android.ad.activity

import android.view.View
import android.view.ViewGroup
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.example.flutter_gromore_new.example.ExampleEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.adEventNames
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class LocalInsertAdActivityTest {
    @Test
    fun withoutCodeIdTheServersVideoCreativePlaysInItsTemplateAndFeedbackCloses() {
        val engine = ExampleEngine.start()
        val creative = engine.server.data.getAsJsonArray("insert")[0].asJsonObject
        // The "{base}" placeholder stands for the server's base URL, so the media info below is
        // keyed by baseUrl plus the same path.
        creative.addProperty("video_url", "{base}media/insert.mp4")
        creative.addProperty("template_id", "10")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(engine.server.baseUrl + "media/insert.mp4"),
            ShadowMediaPlayer.MediaInfo(20_000, 0))
        engine.call("initAd", ExampleEngine.initArgs("insertAdId" to ""))
        assertTrue(engine.runUntil { AdSdk.isInitialized() })

        val app = shadowOf(engine.activity.application)
        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-1"))
        assertTrue(engine.runUntil { app.peekNextStartedActivity() != null })
        val ad = Robolectric.buildActivity(LocalInsertAdActivity::class.java, app.nextStartedActivity).setup().get()
        // Half a second lets the player prepare and start before its state is read.
        engine.runUntil(500) { false }
        assertNotNull(ad.findViewById<ViewGroup>(R.id.template_container)!!.findViewWithTag<View>("insert_template_10"))
        // The close button stays hidden while the video plays, so feedback is the way out here.
        assertEquals(View.GONE, ad.findViewById<View>(R.id.insert_close)!!.visibility)
        val video = ad.findViewById<VideoView>(R.id.insert_video)!!
        assertEquals(VideoView.STATE_PLAYING, video.currentPlayState)
        ad.findViewById<View>(R.id.insert_mute)!!.performClick()
        assertTrue(video.isMute)

        ad.findViewById<View>(R.id.insert_feedback)!!.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertTrue(ad.isFinishing && engine.runUntil { engine.events.size >= 3 })
        assertEquals(listOf("onLoaded", "onShow", "onClose"), engine.adEventNames("interstitialType", "insert-1"))
    }
}
