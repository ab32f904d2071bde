/*
 * Decides, in the device's time zone, whether the calendar day after a stored activation time has
 * begun.
 */
package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * 次留上报时间判断。
 */
object Information {
    /**
     * 激活时间 [time]（毫秒，0 表示未激活）之后的下一个自然日起为 true。
     */
    fun isDue(time: Long): Boolean {
        // Zero or a negative value means not activated, so it is never due.
        if (time <= 0) return false
        val zone = ZoneId.systemDefault()
        return LocalDate.now(zone).isAfter(Instant.ofEpochMilli(time).atZone(zone).toLocalDate())
    }
}
