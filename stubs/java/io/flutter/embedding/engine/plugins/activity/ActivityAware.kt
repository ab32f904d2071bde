// Stands in for Flutter's Android embedding (io.flutter.embedding.engine.plugins.activity.ActivityAware):
// the engine tells a plug-in about the activity it runs in.
package io.flutter.embedding.engine.plugins.activity

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)

    fun onDetachedFromActivityForConfigChanges()

    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)

    fun onDetachedFromActivity()
}
