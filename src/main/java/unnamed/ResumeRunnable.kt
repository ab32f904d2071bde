package unnamed

internal class ResumeRunnable(
	private val dispatcher: Dispatcher,
	private val continuation: ContinuationTarget<Unit>,
): Runnable{
	override fun run() {
		// Runs the resume with Unit through the given dispatcher when the runnable runs.
		continuation.dispatchResume(dispatcher, Unit)
	}
}
