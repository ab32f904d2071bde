/*
 * A source of elements in order; its operator iterator lets for-loops walk it.
 */
package unnamed

/**
 * 可按顺序遍历元素的来源。
 */
interface IterableSource<out T> {

    operator fun iterator(): Iterator<T>
}
