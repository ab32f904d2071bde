/*
 * Success callback for loading the loop-play config: it persists the AdLoopPlayBean in the
 * response data by calling its save method.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.model.AdLoopPlayBean

/**
 * 循环播放配置加载成功后的回调：保存返回的 [AdLoopPlayBean]。
 */
internal object AdLoopConfigSaver {

    /**
     * 成功回调：保存 [ApiResponse.data] 中的循环配置。
     */
    suspend operator fun invoke(response: ApiResponse<AdLoopPlayBean>) {
        response.data.save()
    }
}
