package unnamed

import kotlinx.coroutines.channels.SendChannel as ChannelSender
import kotlinx.coroutines.flow.FlowCollector as Collector

@PublishedApi
internal class ChannelEmitter<T>(private val channel: ChannelSender<T>) : Collector<T> {
	override suspend fun emit(value: T) {
		// emit suspends for as long as send suspends.
		channel.send(value)
	}
}
