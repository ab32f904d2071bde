/*
 * Suspends until every given Deferred completes and returns their results in argument order, or an
 * empty list when none are given.
 */
package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

object ImageDownloadAwaiter {
    @JvmStatic
    suspend fun <T> awaitAll(vararg deferreds: Deferred<T>): List<T> {
        if (deferreds.isEmpty()) {
            return emptyList()
        }
        return deferreds.toList().awaitAll()
    }
}
