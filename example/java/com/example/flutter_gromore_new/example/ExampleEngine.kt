package com.example.flutter_gromore_new.example

import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.example.flutter_gromore_new.FlutterGromoreNewPlugin
import com.welveno.stubs.adserver.AdServer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewRegistry
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Flutter app's activity: the page the plug-in is attached to. */
class ExampleHostActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}

/**
 * Plays the Flutter engine's and the Dart app's part, and no more: attaches the plug-in class to the
 * host activity, listens on both event channels, sends method calls and messages as Dart would, and
 * creates the feed platform view. Every reply and event is printed.
 */
class ExampleEngine(val activity: FragmentActivity, val server: AdServer) {
    val messenger = BinaryMessenger()
    val registry = PlatformViewRegistry()
    val plugin = FlutterGromoreNewPlugin()

    /** Events of the listen channel (ad events as maps). */
    val events = CopyOnWriteArrayList<Any?>()

    /** Events of the work-flow channel ("startover", "privacy", "vipDialog", "startHome"). */
    val workFlowEvents = CopyOnWriteArrayList<Any?>()

    fun attach(): ExampleEngine {
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger, registry))
        plugin.onAttachedToActivity(ActivityPluginBinding(activity))
        EventChannel(messenger, "flutter_gromore_new_event").listen(null) {
            println("[dart] event: $it")
            events += it
        }
        EventChannel(messenger, "flutter_gromore_new_event/work_flow").listen(null) {
            println("[dart] work-flow event: $it")
            workFlowEvents += it
        }
        return this
    }

    /** Sends a method call; returns the plug-in's reply (null when it gives none). */
    fun call(method: String, arguments: Map<String, Any?> = emptyMap()): Any? {
        var reply: Any? = null
        MethodChannel(messenger, "flutter_gromore_new").invokeMethod(method, arguments) { reply = it }
        println("[dart] $method($arguments) -> $reply")
        return reply
    }

    fun message(text: String) {
        println("[dart] message: $text")
        BasicMessageChannel(messenger, "flutter_gromore_new_message", StandardMessageCodec()).send(text) {}
    }

    fun createFeedView(viewId: Int, adUUID: String): PlatformView? =
        registry.createView(activity, "plugins.com.csxw.flutter/feed_view", viewId, mapOf("adUUID" to adUUID))

    /** The device's part when the plug-in starts an activity: creates and shows it. */
    fun launchStarted(): android.app.Activity? {
        val intent = shadowOf(activity.application).nextStartedActivity ?: return null
        println("[host] started ${intent.component?.className}")
        val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the app's main loop until [done] holds; false when [timeoutMs] passes first. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    companion object {
        /** initAd's arguments as a Flutter app sends them; [overrides] replaces single values. */
        fun initArgs(vararg overrides: Pair<String, Any?>): Map<String, Any?> = mapOf(
            "projectId" to "p-1", "client" to "android", "appName" to "Example", "version" to "1.0.0",
            "appId" to "5001001", "splashAdId" to "splash-code", "rewardAdId" to "reward-code",
            "insertAdId" to "insert-code", "feedAdId" to "feed-code", "fullAdId" to "full-code",
            "channel" to "001", "realChannel" to "001",
            "splashBackground" to "#FFFFFF", "progressColor" to "#2850DC", "progressText" to "Loading",
            "progressTextColor" to "#333333", "progressBackgroundColor" to "#DDDDDD",
            "progressMarginBottom" to 40, "thumbIcon" to null,
            "accessPem" to "example-pem", "umKey" to "um-example-key"
        ) + overrides

        /** Starts the app as a device would (process start-up, then its activity) and attaches the plug-in. */
        fun start(): ExampleEngine {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            // A device always has an ANDROID_ID; Robolectric's starts empty.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.welveno.android.ad.core.androidx-startup")
            val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
            return ExampleEngine(activity, AdServer.shared).attach()
        }
    }
}
