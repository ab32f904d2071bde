/*
 * Success callback for the re-activation report: it sets the re-activation reported flag in the
 * local cache and ignores the response.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.localcache.AdLocalCache

/**
 * 再激活上报标记。
 *
 * 再激活上报成功后写入标记。
 */
internal object ReActiveReportedMarker {

    /**
     * 成功回调：设置再激活已上报标记。
     */
    suspend operator fun invoke(response: ApiResponse<*>) {
        AdLocalCache.reActiveReported = true
    }
}
