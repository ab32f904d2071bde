// Stand-in for the BDConvert SDK (Ocean Engine conversion reporting; its package is lost, the project names it
// unnamed.BdConvert): init with a config and the launch event. Not a real service: each launch is recorded
// with the oaid and android id read from the config's providers at that moment, for tests to read.
package unnamed

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

object BdConvert {

    data class Launch(val oaid: String, val androidId: String)

    @Volatile
    var config: BdConvertConfig? = null
        private set

    /** Every launch event sent since start-up. */
    val launches: MutableList<Launch> = CopyOnWriteArrayList()

    fun init(context: Context, config: BdConvertConfig) {
        this.config = config
    }

    /** Before init there is nothing to send with, so the event is dropped. */
    fun sendLaunch(context: Context) {
        val config = config ?: return
        launches.add(Launch(config.oaidProvider?.get().orEmpty(), config.androidIdProvider?.get().orEmpty()))
    }
}
