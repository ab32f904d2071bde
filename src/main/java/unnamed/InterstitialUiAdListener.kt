package unnamed

import android.app.Activity

/** Ad listener that runs its callbacks on the main thread; an error is treated as finished. */
internal class InterstitialUiAdListener(
    private val activity: Activity,
    private val onShow: () -> Unit,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        // After the base handler runs, an error also finishes the ad on the UI thread.
        activity.runOnUiThread { onFinished() }
    }

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        // The reported content size is passed through unchanged.
        super.onAdShow(ad, contentWidth, contentHeight)
        activity.runOnUiThread { onShow() }
    }

    override fun onAdFinished(ad: Ad) {
        activity.runOnUiThread { onFinished() }
    }
}
