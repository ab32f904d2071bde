/*
 * Each event runs the caller's callback first, then binds the shown ad in the shared
 * ActivityAdHolder or releases the finished ad from it.
 */
package unnamed

/** 信息流广告回调，展示与结束时通知 holder */
internal class FeedAdListener(
    private val onShow: (Ad, Int, Int) -> Unit,
    private val holder: ActivityAdHolder,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        onShow(ad, contentWidth, contentHeight)
        holder.bind(ad)
    }

    override fun onAdFinished(ad: Ad) {
        onFinished()
        holder.release(ad)
    }
}
