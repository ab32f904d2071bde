/*
 * Values are pushed one at a time or through emitAll; collect feeds emitAll the source's iterator.
 */
package unnamed

/**
 *  抽象收集器
 */
internal abstract class AbstractCollector<T> {

    abstract suspend fun emit(value: T)

    abstract suspend fun emitAll(values: Iterator<T>)

    suspend fun collect(iterable: IterableSource<T>) =
        emitAll(iterable.iterator())
}
