package unnamed

@PublishedApi
internal class ChannelEmitter<T>(private val channel: ChannelSender<T>) : Collector<T> {
	override suspend fun emit(value: T) {
		// emit suspends for as long as sendValue suspends.
		channel.sendValue(value)
	}
}
