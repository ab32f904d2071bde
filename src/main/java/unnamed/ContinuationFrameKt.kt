package unnamed

import kotlin.coroutines.Continuation

/**
 * Returns the same continuation object, with no wrapping.
 */
inline fun <T> Continuation<T>.identity(): Continuation<T> = this

// Intentionally empty hook.
inline fun checkFrameStart(frame: Continuation<*>) {
}

// Intentionally empty hook.
inline fun checkFrameEnd(frame: Continuation<*>) {
}
