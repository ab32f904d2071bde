package unnamed

import io.flutter.plugin.common.MethodCall

/**
 * The GroMore app id and code ids of the ad slots.
 */
interface AdParamsProvider {
    val appId: String
    val splashAdId: String
    val rewardAdId: String
    val insertAdId: String
    val feedAdId: String
    val fullAdId: String
}

/**
 * Reads initAd's arguments; each is "" when absent.
 */
class AdParams(private val call: MethodCall) : AdParamsProvider {
    override val appId: String get() = call.argument("appId") ?: ""
    override val splashAdId: String get() = call.argument("splashAdId") ?: ""
    override val rewardAdId: String get() = call.argument("rewardAdId") ?: ""
    override val insertAdId: String get() = call.argument("insertAdId") ?: ""
    override val feedAdId: String get() = call.argument("feedAdId") ?: ""
    override val fullAdId: String get() = call.argument("fullAdId") ?: ""
}
