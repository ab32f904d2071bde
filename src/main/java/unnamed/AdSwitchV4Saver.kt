/*
 * Success callback for loading the V4 ad switch: it persists the AdConfigBean in the response data
 * through its save method.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.model.AdConfigBean

/**
 * V4 广告开关加载成功后的回调：保存返回的 [AdConfigBean]。
 */
internal object AdSwitchV4Saver {

    /**
     * 成功回调：保存 [ApiResponse.data] 中的配置。
     */
    suspend operator fun invoke(response: ApiResponse<AdConfigBean>) {
        response.data.save()
    }
}
