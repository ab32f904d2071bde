// Stands in for Flutter's Android embedding (io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding):
// the activity the engine runs in, handed to ActivityAware plug-ins.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

class ActivityPluginBinding(val activity: Activity)
