/*
 * Success callback for the black-id update: it writes the black-list flag into the config cache
 * from the response.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.model.BlackBean

/**
 * 黑名单状态更新器。
 *
 * updateBlackId 返回成功后，将黑名单标志写入本地缓存。
 */
internal object BlackIdUpdater {

    /**
     * 成功回调：[BlackBean.isBlack] 为 "1" 时标记为黑名单，否则取消标记。
     */
    suspend operator fun invoke(response: ApiResponse<BlackBean>) {
        // Only the exact string "1" sets the flag; any other value clears it.
        AdConfigCache.isBlack = response.data.isBlack == "1"
    }
}
