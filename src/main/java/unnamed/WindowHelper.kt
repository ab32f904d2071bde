package unnamed

import android.app.Activity

/** 窗口设置。 */
object WindowHelper {
    /** The hot-splash page is set up as the cold one: full screen under a transparent status bar. */
    fun setupWindow(activity: Activity) = StatusBarUtils.makeSplashStatusTransparent(activity)
}
