/*
 * Gives the shared delegate factories the names the caches call them by. Plain accessors return
 * the same shared object on every call. The observable ones wrap a callback factory in a new
 * ObservableCache each time.
 */
package unnamed

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty

// The delegates of DelegateFactories.kt under the names the caches use.
fun booleanCache() = booleanDelegate
fun booleanCacheWithDefault() = booleanDelegateFactory
fun stringCache() = emptyStringDelegate
fun observableBooleanCache() = ObservableCache(booleanCallbackFactory)
fun observableStringCache() = ObservableCache(stringCallbackFactory)
/**
 * The same delegate as stringCache() and CacheDelegates.stringPref().
 */
val provider = emptyStringDelegate
val intCache = intDelegate

object CacheDelegates {
    fun booleanPref() = booleanDelegate
    fun intPref() = intDelegate
    fun longPref() = longDelegate
    fun stringPref() = emptyStringDelegate
    fun observableBooleanPref() = ObservableCache(booleanCallbackFactory)
}

/**
 * A callback delegate factory called as `create(default, onChanged, store)`.
 */
class ObservableCache<T>(
    private val factory: (T, (T) -> Unit, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, T>>
) {
    /**
     * cacheProvider is passed through without being called. When the store is fetched is left to
     * the factory.
     */
    fun create(defaultValue: T, onValueChanged: (T) -> Unit, cacheProvider: () -> KeyValueStore<String>) =
        factory(defaultValue, onValueChanged, cacheProvider)
}
