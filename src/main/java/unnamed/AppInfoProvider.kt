package unnamed

/**
 * The host app's facts given to initAd (see [MethodCallArgs]).
 */
interface AppInfoProvider {
    fun getProjectId(): String
    fun getClient(): String
    fun getAppName(): String
    fun getVersion(): String
}

// Property-style reads of the getters above.
val AppInfoProvider.projectId: String get() = getProjectId()
val AppInfoProvider.appClient: String get() = getClient()
val AppInfoProvider.appName: String get() = getAppName()
val AppInfoProvider.version: String get() = getVersion()
