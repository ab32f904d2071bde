/*
 * Passes the ad shown and ad finished events to two plain callbacks, dropping the ad and its
 * content size.
 */
package unnamed

/** 广告回调，把展示和结束事件转给入参回调 */
internal class InterstitialAdListener(
    private val onShow: () -> Unit,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        onShow()
    }

    override fun onAdFinished(ad: Ad) {
        onFinished()
    }
}
