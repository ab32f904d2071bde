/*
 * When the object is first used, it resolves a captured stack frame and two class names once. Each
 * name falls back to a fixed string if the reflective lookup throws, so that failure does not stop
 * the object from starting. identity hands back the exception it receives, unchanged.
 */
package unnamed

internal object CoroutineStackTraceNames {

    private val stackTraceElement: StackTraceElement = StackTraceFactory().create()

    private val baseContinuationName: String = runCatching {
        Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
    }.fold({ it }, { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" })

    private val recoveryName: String = runCatching {
        CoroutineStackTraceNames::class.java.canonicalName
    }.fold({ it }, { "kotlinx.coroutines.internal.StackTraceRecoveryKt" })

    fun <E : Throwable> identity(exception: E): E {
        return exception
    }
}

/**
 * Makes the stack frame of the place that asks for it.
 */
private class StackTraceFactory {
    fun create(): StackTraceElement = Throwable().stackTrace[0]
}
