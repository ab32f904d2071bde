package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** 信息流广告的 platform view 工厂（plugins.com.csxw.flutter/feed_view）。 */
class FeedViewFactory(
    @Suppress("unused") private val messenger: BinaryMessenger,
    private val plugin: GromoreAdPlugin
) : PlatformViewFactory(StandardMessageCodec()) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        FeedPlatformView(context, (args as? Map<*, *>)?.get("adUUID") as? String ?: "", plugin)
}

/**
 * A container that asks for a feed ad once created; the shown size and the close go to the
 * plug-in's listen sink with the page's adUUID. Disposing the view destroys the ad.
 */
private class FeedPlatformView(context: Context, adUUID: String, plugin: GromoreAdPlugin) : PlatformView {
    private val container = FrameLayout(context)
    private val holder = ActivityAdHolder()

    init {
        (context as? Activity ?: plugin.getActivity())?.let { activity ->
            AdLoaders.loadFeedAd(activity, container, holder, { width, height ->
                plugin.addEvent(EventMessage("feedType", "onShow", adUUID, mapOf("width" to width, "height" to height)))
            }) {
                plugin.addEvent(EventMessage("feedType", "onClose", adUUID, HashMap()))
            }
        }
    }

    override fun getView(): View = container

    override fun dispose() {
        holder.release()
        container.removeAllViews()
    }
}
