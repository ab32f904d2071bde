package unnamed

import android.content.Context

/**
 * The network layer's application context, set at start-up.
 */
object NetworkUtils {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
