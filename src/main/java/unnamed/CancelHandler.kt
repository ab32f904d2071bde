package unnamed

class CancelHandler(
    @JvmField val continuation: CancellableContinuation<*>
) : CancelHandlerBase() {
    override fun invoke(cause: Throwable?) = handle(cause)

    // Hands the job's cancellation cause on to the continuation
    override fun handle(cause: Throwable?) {
        // Passes the cause the continuation derives for this job, rather than the raw cause
        // argument.
        continuation.cancelFromParent(continuation.cancellationCauseFor(job))
    }
}
