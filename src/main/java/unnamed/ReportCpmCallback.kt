package unnamed

import com.welveno.android.ad.network.ApiResponse

/**
 * CPM 数据上报成功回调。
 */
internal object ReportCpmCallback {

    /**
     * 成功回调（无副作用）。
     */
    suspend operator fun invoke(response: ApiResponse<*>) {
    }
}
