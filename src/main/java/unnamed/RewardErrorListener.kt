/*
 * Turns reward results into two callbacks. Code 200 or onReward calls onReward, any other code
 * calls onInvalid with that code, and finish is ignored.
 */
package unnamed

internal class RewardErrorListener(
    private val onReward: () -> Unit,
    private val onInvalid: (Int) -> Unit,
) : RewardListener {

    override fun onRewardResult(code: Int) {
        when (code) {
            200 -> onReward.invoke()
            else -> onInvalid(code)
        }
    }

    override fun onReward() {
        onReward.invoke()
    }

    override fun onAdFinished(ad: Ad) {
        // 不处理
    }
}
