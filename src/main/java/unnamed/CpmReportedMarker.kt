package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.localcache.AdLocalCache

/**
 * access CPM 上报标记修改器。
 *
 * reportAccessCpm 成功时被调用，将已上报标记写入本地缓存。
 */
internal object CpmReportedMarker {

    /**
     * 成功回调：设置 access CPM 已上报标记。
     */
    suspend operator fun invoke(response: ApiResponse<*>) {
        // The response body is ignored, so any success sets the flag to true.
        AdLocalCache.accessCpmReported = true
    }
}
