// Stands in for Flutter's Android embedding (io.flutter.plugin.common.BinaryMessenger): routes messages
// in-process by channel name, as the engine does. Values pass as they are (nothing is encoded).
package io.flutter.plugin.common

class BinaryMessenger {
    fun interface BinaryMessageHandler {
        fun onMessage(message: Any?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: Any?)
    }

    private val handlers = HashMap<String, BinaryMessageHandler>()

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Hands [message] to the handler set for [channel]; false when none is set (no plug-in listens). */
    fun send(channel: String, message: Any?, callback: BinaryReply?): Boolean {
        val handler = handlers[channel] ?: return false
        handler.onMessage(message) { callback?.reply(it) }
        return true
    }
}
