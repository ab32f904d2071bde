package unnamed

import io.flutter.plugin.common.MethodCall

/**
 * The app's channel (which decides the ad-switch path: "002" / "003" / "004" are special) and its real
 * store channel.
 */
interface ChannelInfoProvider {
    val channel: String
    val realChannel: String
}

/**
 * Reads initAd's arguments; each is "" when absent.
 */
class ChannelInfo(private val call: MethodCall) : ChannelInfoProvider {
    override val channel: String get() = call.argument("channel") ?: ""
    override val realChannel: String get() = call.argument("realChannel") ?: ""
}
