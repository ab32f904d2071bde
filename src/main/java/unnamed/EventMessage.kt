package unnamed

/** An event for the plug-in's listen channel, sent to Dart as a map. */
data class EventMessage(
    val type: String,
    val event: String,
    val adUUID: String,
    val data: Map<String, Any?>,
) {
    fun toMap(): Map<String, Any?> = mapOf("type" to type, "event" to event, "adUUID" to adUUID, "data" to data)
}
