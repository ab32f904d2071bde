/*
 * Wires the Flutter engine to a GromoreAdPlugin in two steps. onAttachedToEngine creates the two
 * channels and keeps the binding, and onAttachedToActivity then builds the handler from that
 * binding and hands it both channels. Engine attach must therefore come first. Detaching from the
 * activity only unhooks the handlers, so the channels stay in place for the next activity attach.
 */
package com.example.flutter_gromore_new

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import unnamed.GromoreAdPlugin

/**
 * The plug-in class the Flutter engine loads: Dart calls arrive on the method channel
 * "flutter_gromore_new", ad events go out on the event channel "flutter_gromore_new_event".
 * Both are handled by the GromoreAdPlugin made for the attached activity.
 */
class FlutterGromoreNewPlugin : FlutterPlugin, ActivityAware {
    /**
     * Set in onAttachedToEngine and read with !! in onAttachedToActivity, so an activity attach
     * without an engine attach throws a NullPointerException.
     */
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
        methodChannel = MethodChannel(binding.binaryMessenger, "flutter_gromore_new")
        eventChannel = EventChannel(binding.binaryMessenger, "flutter_gromore_new_event")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = null
        methodChannel = null
        eventChannel = null
    }

    /**
     * Each attach, including a reattach after a configuration change, builds a new GromoreAdPlugin
     * for the new activity. It replaces the previous handler on both channels and registers the
     * feed view again.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val plugin = GromoreAdPlugin(binding.activity, pluginBinding!!)
        methodChannel?.setMethodCallHandler(plugin)
        eventChannel?.setStreamHandler(plugin)
        plugin.registerFeedView()
    }

    /**
     * The channels are kept: only their handlers are cleared, so calls arriving before the next
     * attach find no handler.
     */
    override fun onDetachedFromActivity() {
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        onAttachedToActivity(binding)
}
