package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

class ThreadLocalDispatchedContinuation<T>(
    context: CoroutineContext,
    continuation: Continuation<T>
) : DispatchedContinuation<T>(if (context[UndispatchedMarker] == null) context + UndispatchedMarker else context, continuation) {

    @Volatile
    private var threadLocalIsSet = false

    private val threadLocalState = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        // Without a dispatcher the thread context is saved so it can be restored after resuming
        if (continuation.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            // Updating and then restoring right away leaves the thread unchanged but captures
            // oldValue for a later restore.
            val oldValue = ThreadContext.updateThreadContext(context, null)
            ThreadContext.restoreThreadContext(context, oldValue)
            setThreadLocalState(context, oldValue)
        }
    }

    override fun afterResume(state: Any?) {
        if (threadLocalIsSet) {
            threadLocalState.get()?.let { (ctx, value) ->
                ThreadContext.restoreThreadContext(ctx, value)
            }

            // Clears the saved pair so a later resume on this thread cannot restore it a second
            // time.
            threadLocalState.remove()
        }

        val result = CompletionState.recoverResult(state, uCont)
        val context = uCont.context
        val value = ThreadContext.updateThreadContext(context, null)
        val threadLocalState = if (value !== ThreadContext.NO_THREAD_ELEMENTS) {
            uCont.updateUndispatchedCompletion(context, value)
        } else {
            null
        }
        try {
            uCont.resumeWith(result)
        } finally {
            // Skips the restore only when the completion reports that the thread-local restore
            // already happened.
            if (threadLocalState == null || threadLocalState.shouldRestoreThreadLocal()) {
                ThreadContext.restoreThreadContext(context, value)
            }
        }
    }

    fun shouldRestoreThreadLocal(): Boolean {
        // This is true only if a state was saved and none remains on this thread.
        val value = threadLocalIsSet && threadLocalState.get() == null // but the actual thread local holds null

        // Cleared whatever the result, so each saved state is used at most once.
        threadLocalState.remove()

        return !value
    }

    fun setThreadLocalState(context: CoroutineContext, oldValue: Any?) {
        threadLocalIsSet = true

        threadLocalState.set(context to oldValue)
    }
}
