package com.example.flutter_gromore_new.example

import android.os.Looper
import android.view.ViewGroup
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The example Flutter app, run on Robolectric as its Android host (see the README for its command):
 * it starts the ad-server stand-in, attaches the plug-in and makes the calls a Dart app makes,
 * printing every reply and event and, at the end, what the server received.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {

    @Test
    fun run() {
        System.setProperty("stub.umeng.oaid", "oaid-example-0001")
        val engine = ExampleEngine.start()
        engine.call("getApiVersion")
        engine.call("initAd", ExampleEngine.initArgs())
        engine.runUntil { engine.call("getBusinessId") != "" }
        listOf("getBusinessId", "getOAID", "isShowAd").forEach { engine.call(it) }
        engine.call("setIsMember", mapOf("isMember" to "0"))

        engine.call("initAdForSplash")
        engine.launchStarted()
        engine.runUntil(3_000) { "startover" in engine.workFlowEvents }
        engine.call("showSplashAd")
        engine.launchStarted()
        engine.runUntil(8_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            "startHome" in engine.workFlowEvents
        }

        engine.call("showInterstitialAd", mapOf("adUUID" to "insert-1"))
        engine.call("showRewardVideoAd", mapOf("adUUID" to "reward-1"))
        engine.runUntil(3_000) { engine.events.size >= 5 }

        engine.call("startHomeWorkFlow")
        engine.runUntil(3_000) { engine.workFlowEvents.isNotEmpty() }
        engine.message("receive-privacy")
        engine.runUntil(3_000) { "vipDialog" in engine.workFlowEvents }
        engine.message("watch-ad")
        engine.runUntil(3_000) { engine.events.size >= 10 }

        // The page embeds the feed view; the app's clock runs while it draws.
        val feed = engine.createFeedView(1, "feed-1")
        (engine.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .addView(feed?.getView(), ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT))
        engine.runUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            engine.events.any { (it as? Map<*, *>)?.get("adUUID") == "feed-1" }
        }
        feed?.dispose()

        println("[host] listen-channel events: ${engine.events}")
        println("[host] work-flow events: ${engine.workFlowEvents}")
        engine.server.requests.forEach { println("[server] ${it.method} ${it.path} ${it.params}") }
    }
}
