package unnamed

@JvmField
internal val NO_VALUE = Symbol("NO_VALUE")

/**
 * For example, size 8 and index 13 give slot 5. toInt keeps the low bits, so large Long indexes
 * wrap the same way.
 */
private inline fun Array<Any?>.loadAt(index: Long): Any? = get(index.toInt() and (size - 1))

private inline fun Array<Any?>.storeAt(index: Long, value: Any?) {
	set(index.toInt() and (size - 1), value)
}

/**
 * Slot 指的是缓冲区数组里的“一个格子”。
 *
 * 这里的数组大小通常是 2 的幂，所以不能直接拿 `index` 去访问数组，
 * 否则会越界。按位与 `size - 1` 的效果，等价于对数组长度取模。
 */
internal inline fun readSlot(buffer: Array<Any?>, index: Long): Any? = buffer.loadAt(index)

/**
 * 把一个值写进指定格子。
 */
internal inline fun writeSlot(buffer: Array<Any?>, index: Long, value: Any?) {
	buffer.storeAt(index, value)
}

public fun <T> createBufferedFlow(
	flow: SharedAdFlow<T>,
	context: FlowContext,
	capacity: Int,
	onBufferOverflow: OverflowPolicy
): AdFlow<T> {
	return when {
		// 容量为 0 或 -3 且溢出策略为挂起时，直接沿用原始流；
		// 其余情况创建带缓冲的流。
		(capacity == 0 || capacity == -3) &&
			onBufferOverflow == OverflowPolicy.SUSPEND -> flow
		else -> BufferedFlow(flow, context, capacity, onBufferOverflow)
	}
}
