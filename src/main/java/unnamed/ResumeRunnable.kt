package unnamed

import kotlinx.coroutines.CancellableContinuation as ContinuationTarget
import kotlinx.coroutines.CoroutineDispatcher as Dispatcher

internal class ResumeRunnable(
	private val dispatcher: Dispatcher,
	private val continuation: ContinuationTarget<Unit>,
): Runnable{
	override fun run() {
		// Runs the resume with Unit through the given dispatcher when the runnable runs.
		continuation.dispatchResume(dispatcher, Unit)
	}
}

private fun <T> ContinuationTarget<T>.dispatchResume(dispatcher: Dispatcher, value: T) =
	with(this) { dispatcher.resumeUndispatched(value) }
