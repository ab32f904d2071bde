package unnamed

/**
 * What a renderer tells about a shown ad. Renderers call [onRendered] / [onClose];
 * listeners override their other names, [onAdShow] / [onAdFinished].
 */
interface RenderCallback {
    fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {}

    fun onRendered(ad: Ad, contentWidth: Int, contentHeight: Int) = onAdShow(ad, contentWidth, contentHeight)

    fun onAdClick(ad: Ad) {}

    fun onAdFinished(ad: Ad)

    fun onClose(ad: Ad) = onAdFinished(ad)

    fun onError(code: Int, message: String) {}
}

/** A [RenderCallback] of a reward ad: a result code (200 rewarded) or the reward itself. */
interface RewardListener : RenderCallback {
    fun onRewardResult(code: Int)

    fun onReward()
}
