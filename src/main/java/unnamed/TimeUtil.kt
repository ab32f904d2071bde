package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * A "yyyy-MM-dd HH:mm:ss" time (device time zone) in epoch milliseconds; 0 when absent or empty,
     * which AdSdkConfig reads as "no window".
     */
    fun parse(time: String?): Long {
        if (time.isNullOrEmpty()) return 0L
        return SimpleDateFormat(PATTERN, Locale.US).parse(time)?.time ?: 0L
    }

    fun now(): Long = System.currentTimeMillis()
}
