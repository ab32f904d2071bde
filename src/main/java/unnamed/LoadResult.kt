package unnamed

// Not sealed: callers' `when` statements branch on Success and Error only (Loading comes from flows).
interface LoadResult<out T> {
    data class Success<T>(val data: T): LoadResult<T>
    data class Loading<T>(val data: T? = null): LoadResult<T>
    /**
     * Typed as Nothing so, through out T, one Error fits any LoadResult.
     */
    data class Error(val error: ErrorInfo): LoadResult<Nothing> {
        companion object
    }
}
