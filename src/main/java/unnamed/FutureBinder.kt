package unnamed

import java.util.concurrent.Future

/**
 *  Registers [future] on this scope wrapped in a [FutureDisposable].
 */
internal fun DisposableScope<*>.bindFuture(future: Future<*>) {
    // The wrapper lets the scope release the future like its other disposables.
    add(FutureDisposable(future))
}
