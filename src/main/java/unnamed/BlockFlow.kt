/*
 * A ChannelFlow whose producer side is a supplied suspend block. Collecting it runs that block
 * against the producer scope, and ChannelFlow takes the context, capacity and overflow policy. The
 * file opts into the internal coroutines API because ChannelFlow belongs to it.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

internal open class BlockFlow<T>(
        private val block: suspend (ProducerScope<T>) -> Unit,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Every value the block sends through the scope goes into the flow's channel, and the
     * collector receives it from there.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = block(scope)

    // This class provides no copy of itself.
    override fun create(
            context: CoroutineContext,
            capacity: Int,
            onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = throw AbstractMethodError()

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
