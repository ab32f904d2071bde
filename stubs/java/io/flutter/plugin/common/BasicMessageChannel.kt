// Stands in for Flutter's Android embedding (io.flutter.plugin.common.BasicMessageChannel): messages
// through the messenger to the handler set under the channel's name, and its reply back.
package io.flutter.plugin.common

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger,
    private val name: String,
    codec: MessageCodec<T>
) {
    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T?>)
    }

    fun interface Reply<T> {
        fun reply(reply: T?)
    }

    fun setMessageHandler(handler: MessageHandler<T>?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMessage(message as T?) { reply.reply(it) }
            }
        })
    }

    /** Sends [message] to the handler set for this channel; [callback] gets its reply. False when none is set. */
    fun send(message: T?, callback: Reply<T?>): Boolean =
        messenger.send(name, message) { callback.reply(it as T?) }
}
