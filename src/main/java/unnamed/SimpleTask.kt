package unnamed

/**
 * SimpleTask 是一个最简封装，只负责把 code 返回出去。
 */
internal class SimpleTask(private val code: Int): Task {
	/**
	 * Has no effect, and getCode still works after it.
	 */
	override fun release() {
		// Nothing to release.
	}

	override fun getCode(): Int = this.code
}

internal interface Task {
	fun release()

	fun getCode(): Int
}
