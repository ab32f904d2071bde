/*
 * Posts show and reward results to the main thread through the activity. Code 200 or onReward runs
 * onReward, any other code runs onInvalid with that code, and finish is ignored.
 */
package unnamed

import android.app.Activity

internal class UiThreadRewardListener(
    private val activity: Activity,
    private val onShow: () -> Unit,
    private val onReward: () -> Unit,
    private val onInvalid: (Int) -> Unit,
) : RewardListener {

    override fun onAdShow(ad: Ad, contentWidth: Int, contentHeight: Int) {
        activity.runOnUiThread { onShow() }
    }

    override fun onRewardResult(code: Int) {
        activity.runOnUiThread {
            when (code) {
                200 -> onReward.invoke()
                else -> onInvalid(code)
            }
        }
    }

    override fun onReward() {
        activity.runOnUiThread { onReward.invoke() }
    }

    override fun onAdFinished(ad: Ad) {
        // 不处理
    }
}
