/*
 * Checks AdSdkConfig's adInit and oaid in-range rules. Each window is built from times a few
 * minutes around now, written as date strings and parsed back by TimeUtil. Every case runs against
 * both windows in turn, with the other window left at 0 to 0.
 */
package unnamed

import io.flutter.plugin.common.MethodCall
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** initAd's time windows: the config's in-range rules on windows given as initAd's arguments. */
class AdSdkConfigTest {

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    private fun window(startOffsetMin: Int?, endOffsetMin: Int?): Pair<Long, Long> {
        val now = System.currentTimeMillis()
        // Formatting to whole seconds drops the milliseconds, so a start offset of 0 lands at or
        // before the check and counts as in range.
        fun at(min: Int?) = TimeUtil.parse(min?.let { format.format(now + it * 60_000L) })
        return at(startOffsetMin) to at(endOffsetMin)
    }

    private fun config(adInit: Pair<Long, Long>, oaid: Pair<Long, Long>): AdSdkConfig {
        val call = MethodCall("initAd", emptyMap<String, Any>())
        return AdSdkConfig(
            MethodCallArgs(call), AdParams(call), channelInfo = ChannelInfo(call),
            splashView = SplashAdView(null, null, null, null, null, null, null), accessPem = "", umengAppKey = "",
            adInitStartTime = adInit.first, adInitEndTime = adInit.second,
            oaidStartTime = oaid.first, oaidEndTime = oaid.second
        )
    }

    @Test
    fun timeWindowsFromInitArguments() {
        // (start, end) in minutes from now -> in range; null = argument absent (0 = no window).
        val cases = listOf(
            (-60 to 60) to true, (0 to 60) to true, (-60 to -1) to false, (-120 to -60) to false,
            (60 to 120) to false, (60 to -60) to false, (null to 60) to false, (-60 to null) to false
        )
        for ((offsets, inRange) in cases) {
            val w = window(offsets.first, offsets.second)
            val none = 0L to 0L
            assertEquals("adInit $offsets", inRange, config(w, none).isAdInitInRange())
            assertEquals("oaid $offsets", inRange, config(none, w).isOaidInRange())
        }
    }
}
