package unnamed

/**
 * Hands the local reward activity's result to the reward listener waiting for it, once:
 * a result code (0 given up, -2 play error) or the close after the countdown (the reward).
 */
object RewardReporter {
    private var listener: RewardListener? = null

    fun await(listener: RewardListener?) {
        this.listener = listener
    }

    fun reportResult(code: Int) {
        take()?.onRewardResult(code)
    }

    fun reportClose() {
        take()?.onReward()
    }

    private fun take() = listener.also { listener = null }
}
