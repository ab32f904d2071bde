package unnamed

/**
 * A call that can take whatever arguments.
 */
fun interface VarargCall<V> : Call<V> {

    /**
     * Override this method to execute logic, can pass any arguments.
     */
    override fun call(vararg args: Any?): V

    /**
     * Same vararg signature, but it implements ResultCall instead of Call.
     */
    fun interface VarargCallWithResult<V> : ResultCall<V> {

        override fun call(vararg args: Any?): V
    }
}

fun interface Call<V> {
    fun call(vararg args: Any?): V
}

fun interface ResultCall<V> {
    fun call(vararg args: Any?): V
}
