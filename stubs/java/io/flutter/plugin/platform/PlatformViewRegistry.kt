// Stands in for Flutter's Android embedding (io.flutter.plugin.platform.PlatformViewRegistry): plug-ins
// register view factories by view type; the engine creates a view when a page shows one.
package io.flutter.plugin.platform

import android.content.Context

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewType: String, factory: PlatformViewFactory): Boolean =
        factories.putIfAbsent(viewType, factory) == null

    /** The engine's part when a page shows a view of [viewType]: null when no factory is registered. */
    fun createView(context: Context, viewType: String, viewId: Int, args: Any?): PlatformView? =
        factories[viewType]?.create(context, viewId, args)
}
