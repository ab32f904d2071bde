/*
 * Checks the ad landing page activity and JumpHelper under Robolectric. The first test reaches the
 * web activity the way a user would, by clicking the local interstitial's template button. It then
 * works the WebView's shadow: it feeds titles in, asks the client which URLs it overrides, and
 * seeds history so that both paths of the back button can be seen. The second test calls
 * JumpHelper directly on a bare activity and reads the intents it starts.
 */
package com.welveno.android.ad.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.JumpHelper

@RunWith(RobolectricTestRunner::class)
class AdWebViewActivityTest {
    /**
     * A minimal main-frame GET request with a user gesture and no headers; only its URL changes
     * between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webJumpOfTheLocalInterstitialOpensThePage() {
        val engine = ExampleEngine.start()
        val app = shadowOf(engine.activity.application)
        // With an empty insertAdId, the interstitial shown is LocalInsertAdActivity, as the build
        // below expects.
        engine.call("initAd", ExampleEngine.initArgs("insertAdId" to ""))
        assertTrue(engine.runUntil(30_000) { AdSdk.isInitialized() })
        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-1"))
        assertTrue(engine.runUntil(30_000) { app.peekNextStartedActivity() != null })
        val insert = Robolectric.buildActivity(LocalInsertAdActivity::class.java, app.nextStartedActivity).setup().get()
        insert.requireViewById<View>(R.id.template_button).performClick()

        val url = engine.server.baseUrl + "page/ad.html"
        val web = Robolectric.buildActivity(AdWebViewActivity::class.java, app.nextStartedActivity).setup().get()
        val webView = web.requireViewById<WebView>(R.id.web_view)
        val page = shadowOf(webView)
        assertEquals(url, page.lastLoadedUrl)
        // Robolectric's WebView loads nothing: hand the activity the served page's title as the page would.
        val title = Regex("<title>(.*)</title>").find(URL(url).readText())!!.groupValues[1]
        page.webChromeClient.onReceivedTitle(webView, title)
        val titleView = web.requireViewById<TextView>(R.id.web_title)
        assertEquals("Ad landing page", titleView.text.toString())
        // A title equal to the URL counts as no title, so the bar is cleared instead of showing
        // the address.
        page.webChromeClient.onReceivedTitle(webView, url) // an untitled page reports its URL
        assertEquals("", titleView.text.toString())

        // The page's own links load in the page; a WeChat pay link opens the pay app.
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(webView, request("${url}?next")))
        page.pushEntryToHistory(url) // the shadow keeps no history of its own
        page.pushEntryToHistory("${url}?next")
        val pay = "weixin://wap/pay?prepayid=1"
        // Returning true means the activity handled the scheme itself, by starting an intent with
        // the link as its data.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, request(pay)))
        assertEquals(pay, app.nextStartedActivity.dataString)
        // With checkActivities(true), starting an intent that no activity resolves throws, as on a
        // device without the app. The override still answers true, so the activity absorbs the
        // failure.
        app.checkActivities(true) // a device with no pay app: the page stays open
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, request(pay)))
        // Plain http content is not mixed into a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        val back = web.requireViewById<View>(R.id.web_back)
        // With two history entries canGoBack holds, so the first click steps back in the WebView.
        // After that one step, the second click finds no history left and finishes the activity.
        back.performClick()
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        back.performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun otherJumpsViewTheUrlAndAnEmptyUrlOpensNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Neither jump type starts anything when its URL is empty.
        JumpHelper.jump(activity, "1", "")
        JumpHelper.jump(activity, "2", "")
        assertNull(app.nextStartedActivity)
        // Given a URL, type "2" hands it to the system as a plain VIEW intent.
        JumpHelper.jump(activity, "2", "https://example.com/app")
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/app", intent.dataString)
    }
}
