package unnamed

import android.content.Context

/**
 * 埋点上报。The ad server has no endpoint for named events, so an event is only logged.
 */
object AdReporter {
    fun report(context: Context, event: String) {
        Logger.log("CJAdSdk.AdReport", "event $event from ${context.javaClass.name}")
    }
}
