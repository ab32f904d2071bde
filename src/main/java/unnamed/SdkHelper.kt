package unnamed

import android.content.Context
import com.umeng.commonsdk.UMConfigure
import com.welveno.android.ad.core.AdSdk

/**
 * Umeng's start, with the config's Umeng app key and channel: pre-init at start-up (allowed before
 * consent), init once the ad init path runs.
 */
object SdkHelper {
    fun setup(context: Context) {
        val config = AdSdk.adConfig
        UMConfigure.preInit(context, config.umengAppKey, config.channelInfo.channel)
    }

    fun prepare(context: Context) {
        val config = AdSdk.adConfig
        UMConfigure.init(context, config.umengAppKey, config.channelInfo.channel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
