// Stands in for Flutter's Android embedding (io.flutter.plugin.common.MethodChannel): method calls
// through the messenger to the handler set under the channel's name.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun interface Result {
        fun success(result: Any?)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMethodCall(message as MethodCall) { reply.reply(it) }
            }
        })
    }

    /** Calls [method] on the handler set for this channel; [callback] gets its reply. False when none is set. */
    fun invokeMethod(method: String, arguments: Any?, callback: Result): Boolean =
        messenger.send(name, MethodCall(method, arguments)) { callback.success(it) }
}
