package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class ChannelEmitter<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// emit suspends for as long as send suspends.
		channel.send(value)
	}
}
