package unnamed

/** 信息流广告回调，展示与结束时通知 holder */
internal class FeedAdListener(
    private val onRendered: (Ad, Int, Int) -> Unit,
    private val holder: ActivityAdHolder,
    private val onFinished: () -> Unit,
) : RenderCallback {

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        // The caller is notified before the holder binds the ad. invoke: a plain call would be
        // RenderCallback.onRendered, which calls back here.
        onRendered.invoke(ad, contentWidth, contentHeight)
        holder.bind(ad)
    }

    override fun onAdFinished(ad: Ad) {
        // Release happens after onFinished.
        onFinished()
        holder.release(ad)
    }
}
