package unnamed

import android.view.View
import android.view.ViewGroup

object ScreenUtil {
    /** Fits a drawn ad to its container's width, as tall as its content. */
    fun fitView(view: View) {
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
