package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher of the reward countdown: the main thread, where its state is read and written. */
@Suppress("ClassName")
object sn {
    fun a(): CoroutineDispatcher = Dispatchers.Main
}
