// Stands in for Flutter's Android embedding (io.flutter.plugin.common.MethodCall): a method name and
// its arguments (a map of named arguments, as Dart sends them).
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}
