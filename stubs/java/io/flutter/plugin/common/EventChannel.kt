// Stands in for Flutter's Android embedding (io.flutter.plugin.common.EventChannel): a listener's
// "listen" goes through the messenger to the stream handler set under the channel's name,
// and the events it sends reach the listener's sink.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    fun interface EventSink {
        fun success(event: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = message as MethodCall
                if (call.method == "listen") h.onListen(call.arguments) { reply.reply(it) }
                else h.onCancel(call.arguments)
            }
        })
    }

    /** Starts listening: every event the stream handler sends goes to [sink]. False when no handler is set. */
    fun listen(arguments: Any?, sink: EventSink): Boolean =
        messenger.send(name, MethodCall("listen", arguments)) { sink.success(it) }
}
