package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View

/** 状态栏工具。 */
object StatusBarUtils {
    /** The splash page draws under a transparent status bar. */
    fun makeSplashStatusTransparent(activity: Activity) {
        val window = activity.window
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
