// Stands in for Flutter's Android embedding (io.flutter.plugin.platform.PlatformView): an Android view
// shown inside a Flutter page.
package io.flutter.plugin.platform

import android.view.View

interface PlatformView {
    fun getView(): View?

    fun dispose()
}
