package unnamed

import kotlin.coroutines.Continuation

/**
 * Slot that records a collector's [position] in a [SlotFlow] and the continuation
 * waiting for it.
 */
class WaiterQueue : FlowSlot<SlotFlow<*>>() {
    @JvmField var resumption: Continuation<Unit>? = null
    @JvmField var position: Long = -1
    override fun tryAdd(flow: SlotFlow<*>): Boolean {
        // A non-negative position means this slot is already in use.
        if (position >= 0) return false
        position = flow.nextIndex()
        return true
    }

    override fun takeContinuations(flow: SlotFlow<*>): Array<Continuation<Unit>?> {
        val _position = position
        // Reset to -1 so tryAdd can take this slot again.
        position = -1
        resumption = null
        return flow.releaseIndex(_position)
    }
}
