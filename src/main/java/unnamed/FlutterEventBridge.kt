package unnamed

/**
 * How the splash activities reach the plug-in: `holder.current()` is [GromoreAdPlugin.instanceRef].
 */
object FlutterEventBridge {
    val holder = this

    fun current() = GromoreAdPlugin.instanceRef
}
