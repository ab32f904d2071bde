/*
 * Base for entry-set views that routes membership and removal to the subclass's entry checks; both
 * overrides are final so subclasses cannot bypass them.
 */
package unnamed

internal abstract class MapEntrySetBase<E : Map.Entry<K, V>, K, V> :
    AbstractMutableSet<E>() {
    abstract fun containsEntry(entry: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    fun containsElement(element: E): Boolean {
        return containsEntry(element)
    }

    final override fun contains(element: E): Boolean {
        return containsElement(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
