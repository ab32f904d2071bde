/*
 * Posts show and finish to the main thread through the activity and treats an error as finished;
 * the superclass show handler gets a 0 by 0 size.
 */
package unnamed

import android.app.Activity

/** 广告回调，在主线程执行展示与结束回调，出错时也按结束处理 */
internal class UiThreadAdListener(
    private val activity: Activity,
    private val onShow: () -> Unit,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        activity.runOnUiThread { onFinished() }
    }

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        super.onAdShow(ad, 0, 0)
        activity.runOnUiThread { onShow() }
    }

    override fun onAdFinished(ad: Ad) {
        activity.runOnUiThread { onFinished() }
    }
}
