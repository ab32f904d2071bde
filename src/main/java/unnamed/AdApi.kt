package unnamed

import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import kotlinx.coroutines.flow.Flow

/**
 * Suspend calls return a single LoadResult; the config loaders return a Flow, which emits
 * results over time.
 */
interface AdApi {

    /**
     * The payload type is not fixed here, so callers must check what the LoadResult holds.
     */
    suspend fun fetchAdByPosition(
        id: String, event: Int, position: ReportHelper.AdPosition
    ): LoadResult<*>

    suspend fun postEvent(
        requestId: String,
        event: ReportHelper.AdEventType,
        eventType: String,
        position: ReportHelper.AdPosition,
        eventCount: Int,
        materialUrl: String
    ): LoadResult<*>

    suspend fun reportBehavior(uid: String): LoadResult<ReportBehaviorBean>

    suspend fun fetchBlackList(): LoadResult<BlackBean>

    // 开屏广告
    suspend fun fetchSplashConfig(): LoadResult<SplashBean>

    suspend fun fetchFeedConfig(): LoadResult<FeedBean>

    /**
     * Returns a flow instead of suspending. Both this and loadAdConfig emit AdConfigBean results.
     */
    fun loadAdConfigFlow(uid: String): Flow<LoadResult<AdConfigBean>>

    suspend fun fetchAdLoopPlay(): LoadResult<AdLoopPlayBean>

    suspend fun fetchVersionInfo(): LoadResult<*>

    suspend fun fetchAppConfig(): LoadResult<*>

    suspend fun fetchTheme(): LoadResult<*>

    suspend fun fetchVideoConfig(): LoadResult<VideoBean>

    suspend fun fetchLogConfig(): LoadResult<*>

    suspend fun fetchInsertConfig(): LoadResult<InsertBean>

    /**
     * 加载广告配置
     */
    fun loadAdConfig(): Flow<LoadResult<AdConfigBean>>
}
