/*
 * Gives subclasses a default toString made of the simple class name, an at sign and the hex
 * identity hash, and requires them to implement transform.
 */
package unnamed

/**
 * 一个最小的基础基类，提供类型化的 `toString()` 输出。
 *
 * 子类可以保留自己的 `toString()`，也可以继续沿用这里的默认格式。
 */
abstract class NamedBase {
	abstract fun transform(payload: Any?): Any?

	override fun toString(): String = ObjectText.simpleName(this) + "@" + ObjectText.hexHash(this)
}

private object ObjectText {
	fun simpleName(value: Any): String = value.javaClass.simpleName

	/**
	 * The identity hash ignores any overridden hashCode; a hash of 255, for example, prints as ff.
	 */
	fun hexHash(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
