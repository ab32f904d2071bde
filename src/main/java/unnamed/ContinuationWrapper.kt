package unnamed

internal class ContinuationWrapper<E>(
    @JvmField val continuation: SelectContinuation<Outcome<E>>,
) : EventHandler {
    /**
     * Passes each select event to the wrapped continuation unchanged.
     */
    override fun onEvent(selector: SelectInstance<*>, param: Int) {
        continuation.selectEvent(selector, param)
    }
}
