/*
 * Posts show and finish to the main thread through the activity; the superclass show handler gets
 * a 0 by 0 size, not the real one.
 */
package unnamed

import android.app.Activity

/** 广告回调，在主线程执行展示与结束回调 */
internal class ShowAdListener(
    private val activity: Activity,
    private val onShow: () -> Unit,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        super.onAdShow(ad, 0, 0)
        activity.runOnUiThread { onShow() }
    }

    override fun onAdFinished(ad: Ad) {
        activity.runOnUiThread { onFinished() }
    }
}
