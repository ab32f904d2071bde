package unnamed

import android.util.Log

/**
 * The library's one logger, over Android's [Log]. Callers also name it AdLog, Logcat and LogHelper
 * (imported under those names).
 */
object Logger {

    val instance: Logger
        get() = this

    /**
     * Android's Log needs no set-up; this marks where the library's log starts.
     */
    fun setup() {
        Log.i("CJAdSdk", "logger ready")
    }

    fun log(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    fun d(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    fun info(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    fun error(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    fun error(tag: String, throwable: Throwable?, message: String?) {
        Log.e(tag, message.orEmpty(), throwable)
    }
}
