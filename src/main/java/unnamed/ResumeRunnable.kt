/*
 * A Runnable that resumes a suspended coroutine with Unit on whichever thread calls run, through
 * resumeUndispatched, so the dispatcher's dispatch step is skipped.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

internal class ResumeRunnable(
	private val dispatcher: CoroutineDispatcher,
	private val continuation: CancellableContinuation<Unit>,
): Runnable{
	override fun run() {
		continuation.dispatchResume(dispatcher, Unit)
	}
}

/**
 * with(this) makes the continuation the receiver that resumeUndispatched needs.
 */
private fun <T> CancellableContinuation<T>.dispatchResume(dispatcher: CoroutineDispatcher, value: T) =
	with(this) { dispatcher.resumeUndispatched(value) }
