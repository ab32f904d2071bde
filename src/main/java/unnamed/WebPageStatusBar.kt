package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

/** Window set-up of the ad web page: a white status bar with dark icons above its title bar. */
object WebPageStatusBar {
    fun setWhiteStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
    }

    fun setDarkStatusBarIcons(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
