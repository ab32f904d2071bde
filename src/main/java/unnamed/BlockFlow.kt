package unnamed

import kotlin.coroutines.CoroutineContext

internal open class BlockFlow<T>(
        private val block: suspend (ProducerSink<T>) -> Unit,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: OverflowPolicy
) : ChannelBackedFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Collection only runs block with the given sink; block decides what to send and when.
     */
    override suspend fun collectTo(xy: ProducerSink<T>) = block(xy)

    // This class provides no copy of itself.
    override fun create(
            context: CoroutineContext,
            capacity: Int,
            onBufferOverflow: OverflowPolicy
    ): ChannelBackedFlow<T> = throw AbstractMethodError()

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
