@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow as OverflowPolicy
import kotlinx.coroutines.channels.ProducerScope as ProducerSink
import kotlinx.coroutines.flow.internal.ChannelFlow as ChannelBackedFlow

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
