/*
 * Success callback for the launch-app report: it persists the ReportBehaviorBean in the response
 * data by calling its save method.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.model.ReportBehaviorBean

/**
 * launchApp 上报成功后的回调：保存返回的 [ReportBehaviorBean]。
 */
internal object ReportBehaviorSaver {

    /**
     * 成功回调：保存行为数据。
     */
    suspend operator fun invoke(response: ApiResponse<ReportBehaviorBean>) {
        response.data.save()
    }
}
