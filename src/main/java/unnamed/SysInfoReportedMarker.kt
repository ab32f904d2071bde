/*
 * Success callback for the system info report: it sets the reported flag in the local cache
 * without reading the response.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.localcache.AdLocalCache

/**
 * 系统信息上报成功标记。
 *
 * 上报成功后写入缓存。
 */
internal object SysInfoReportedMarker {

    /**
     * 成功回调：设置系统信息已上报标记。
     */
    suspend operator fun invoke(response: ApiResponse<*>) {
        AdLocalCache.sysInfoReported = true
    }
}
