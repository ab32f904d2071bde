/*
 * Holds every setting the SDK starts with, passed once through the constructor as read-only
 * properties. Two time windows, one for ad init and one for OAID, are each checked against the
 * clock by isAdInitInRange and isOaidInRange. equals and hashCode cover all fifteen properties.
 * toString prints one labelled group per line for logging and leaves out userId, splashView and
 * extra.
 */
package unnamed

/**
 * SDK 对外配置模型。
 *
 * 它统一承载应用信息、广告位、用户信息、渠道信息以及各类启动参数。
 */
class AdSdkConfig(
    val appInfo: AppInfoProvider,
    val adParams: AdParamsProvider,
    val userId: UserIdProvider = UserIdProvider.create(),
    val channelInfo: ChannelInfoProvider,
    val splashView: SplashAdView,
    val extra: AdExtra? = null,
    val accessPem: String,
    val umengAppKey: String,
    val marketLinkForceUseChannel: Boolean = false,
    val alist: Boolean = false,
    val installUninstallListen: Boolean = true,
    val adInitStartTime: Long = 0L,
    val adInitEndTime: Long = 0L,
    val oaidStartTime: Long = 0L,
    val oaidEndTime: Long = 0L
) {
    /**
     * 判断当前时间是否位于“广告初始化策略”的生效区间内。
     */
    // 广告初始化
    fun isAdInitInRange(): Boolean {
        // Stays false unless both bounds are set; a zero start or end switches the window off.
        var inRange = false
        if (adInitStartTime != 0L && adInitEndTime != 0L) {
            val currentTime = System.currentTimeMillis()
            // Both ends are inclusive and times are epoch milliseconds: start 1000 and end 2000
            // give true at 1000, 1500 and 2000, but false at 2001. A start later than the end
            // makes the range empty, so the result is false.
            inRange = currentTime in adInitStartTime..adInitEndTime
        }
        return inRange
    }
    /**
     * 判断当前时间是否位于“OAID 获取策略”的生效区间内。
     */
    // oaid
    fun isOaidInRange(): Boolean {
        // Follows the same rule as isAdInitInRange, applied to the OAID bounds; if either bound is
        // zero it returns false without reading the clock.
        var inRange = false
        if (oaidStartTime != 0L && oaidEndTime != 0L) {
            val currentTime = System.currentTimeMillis()
            inRange = currentTime in oaidStartTime..oaidEndTime
        }
        return inRange
    }

    /**
     * This and getSplashAdView both return the same splashView instance that was passed to the
     * constructor.
     */
    fun splashAdView() = splashView

    fun getSplashAdView() = splashView

    /**
     * Settings that initAd has no argument for; the config answers them with plain defaults.
     */
    fun settings() = this

    /** Least time between two splash ads (ms); the hot splash waits this long after the last one. */
    fun splashInterval(): Long = 30_000L

    /**
     * Compares every constructor property, with the nested providers compared by their own equals,
     * so two configs match only when all fifteen agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdSdkConfig) return false

        if (appInfo != other.appInfo) return false
        if (adParams != other.adParams) return false
        if (userId != other.userId) return false
        if (channelInfo != other.channelInfo) return false
        if (splashView != other.splashView) return false
        if (extra != other.extra) return false
        if (accessPem != other.accessPem) return false
        if (umengAppKey != other.umengAppKey) return false
        if (marketLinkForceUseChannel != other.marketLinkForceUseChannel) return false
        if (alist != other.alist) return false
        if (installUninstallListen != other.installUninstallListen) return false
        if (adInitStartTime != other.adInitStartTime) return false
        if (adInitEndTime != other.adInitEndTime) return false
        if (oaidStartTime != other.oaidStartTime) return false
        if (oaidEndTime != other.oaidEndTime) return false

        return true
    }

    /**
     * Folds the same fifteen properties in the same order with multiplier 31, which keeps it
     * consistent with equals; a null extra contributes 0.
     */
    override fun hashCode(): Int {
        var result = appInfo.hashCode()
        result = 31 * result + adParams.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + channelInfo.hashCode()
        result = 31 * result + splashView.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + accessPem.hashCode()
        result = 31 * result + umengAppKey.hashCode()
        result = 31 * result + marketLinkForceUseChannel.hashCode()
        result = 31 * result + alist.hashCode()
        result = 31 * result + installUninstallListen.hashCode()
        result = 31 * result + adInitStartTime.hashCode()
        result = 31 * result + adInitEndTime.hashCode()
        result = 31 * result + oaidStartTime.hashCode()
        result = 31 * result + oaidEndTime.hashCode()
        return result
    }

    /**
     * Reads the nested providers field by field instead of calling their toString, and ends every
     * group with a newline, so the text also ends with one.
     */
    override fun toString(): String {
        var printString = ""
        printString += "appInfo ==> " +
                " appName: ${appInfo.appName}," +
                " version : ${appInfo.version}," +
                " appClient: ${appInfo.appClient}, " +
                "projectId: ${appInfo.projectId}"
        printString += "\n"
        printString += "adParams ==>" +
                " appId: ${adParams.appId}," +
                " splashAdId, ${adParams.splashAdId}," +
                " rewardAdId: ${adParams.rewardAdId}, insertAdId: ${adParams.insertAdId}, feedAdId: ${adParams.feedAdId}, fullAdId: ${adParams.fullAdId}{}"
        printString += "\n"
        printString += "channelInfo ==>" +
                " channel: ${channelInfo.channel}," +
                " realChannel: ${channelInfo.realChannel}"
        printString += "\n"
        printString += "accessPem ==> $accessPem"
        printString += "\n"
        printString += "marketLinkForceUseChannel ==> $marketLinkForceUseChannel"
        printString += "\n"
        printString += "umengAppKey ==> $umengAppKey"
        printString += "\n"
        printString += "alist ==> $alist"
        printString += "\n"
        printString += "installUninstallListen ==> $installUninstallListen"
        printString += "\n"
        printString += "adInitStartTime ==> $adInitStartTime"
        printString += "\n"
        printString += "adInitEndTime ==> $adInitEndTime"
        printString += "\n"
        printString += "oaidStartTime ==> $oaidStartTime"
        printString += "\n"
        printString += "oaidEndTime ==> $oaidEndTime"
        printString += "\n"

        return printString
    }
}
