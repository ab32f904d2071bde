/*
 * Adapts a Flutter MethodCall to AppInfoProvider by reading each named argument on every call, so
 * a missing or null argument yields an empty string.
 */
package unnamed

import io.flutter.plugin.common.MethodCall

class MethodCallArgs(private val call: MethodCall): AppInfoProvider {

    override fun getProjectId(): String {
        return call.argument("projectId") ?: ""
    }

    override fun getClient(): String {
        return call.argument("client") ?: ""
    }

    override fun getAppName(): String {
        return call.argument("appName") ?: ""
    }

    override fun getVersion(): String {
        return call.argument("version") ?: ""
    }
}
