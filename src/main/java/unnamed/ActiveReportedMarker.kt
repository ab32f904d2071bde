/*
 * Success callback for the activation report: it sets the activated flag and records the current
 * time as the re-activation report time.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.localcache.AdLocalCache

/**
 * 激活上报标记。
 *
 * 上报成功后写入标记，并把当前时间记为再激活上报时间。
 */
internal object ActiveReportedMarker {

    /**
     * 成功回调：设置已激活标记 + 记录再激活上报时间。
     */
    suspend operator fun invoke(response: ApiResponse<*>) {
        AdLocalCache.activeReported = true
        AdLocalCache.reActiveReportTime = TimeUtil.now()
    }
}
