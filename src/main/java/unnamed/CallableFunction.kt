package unnamed

/**
 * Combines [ReadableCallable] and [ValueCallable]; [call] accepts any arguments.
 */
public interface CallableFunction<T, V> : ReadableCallable<T, V>, ValueCallable<V> {
    /**
     * Marked override: call is inherited, and this form takes any arguments.
     */
    public override fun call(vararg args: Any?): Any?
}
