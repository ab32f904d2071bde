// Stands in for Flutter's Android embedding (io.flutter.plugin.platform.PlatformViewFactory): makes the
// platform view of one view type from the page's creation arguments.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.plugin.common.MessageCodec

@Suppress("UNUSED_PARAMETER")
abstract class PlatformViewFactory(createArgsCodec: MessageCodec<Any>?) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}
