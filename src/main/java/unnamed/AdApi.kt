/*
 * Declares the SDK's ad calls: reports of cpm, ad events, behavior, activity and system info, and
 * fetches of the blacklist and of splash, feed, loop-play, video and insert configs. Report calls
 * with no payload return LoadResult<*>, so no payload type is fixed, while each fetch names its
 * own bean. None of the calls takes a callback.
 */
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

    suspend fun reportCpm(
        platformId: String, cpm: Int, position: ReportHelper.AdPosition
    ): LoadResult<*>

    /**
     * Carries the same platformId, position and cpm as reportCpm, plus requestId, an event type
     * and an errorCode string; every argument is non-null.
     */
    suspend fun reportAdEvent(
        requestId: String,
        eventType: ReportHelper.AdEventType,
        platformId: String,
        position: ReportHelper.AdPosition,
        cpm: Int,
        errorCode: String
    ): LoadResult<*>

    /**
     * This is the only report call with a typed result, and the only call besides loadAdSwitchV5
     * that takes an oaid.
     */
    suspend fun reportBehavior(oaid: String): LoadResult<ReportBehaviorBean>

    suspend fun fetchBlackList(): LoadResult<BlackBean>

    // 开屏广告
    suspend fun fetchSplashConfig(): LoadResult<SplashBean>

    suspend fun fetchFeedConfig(): LoadResult<FeedBean>

    /**
     * Returns a flow instead of suspending. Both this and loadAdSwitchV4 emit AdConfigBean results.
     */
    fun loadAdSwitchV5(oaid: String): Flow<LoadResult<AdConfigBean>>

    suspend fun fetchAdLoopPlay(): LoadResult<AdLoopPlayBean>

    suspend fun reportReactive(): LoadResult<*>

    suspend fun reportSysInfo(): LoadResult<*>

    suspend fun reportActive(): LoadResult<*>

    suspend fun fetchVideoConfig(): LoadResult<VideoBean>

    suspend fun reportAccessCpm(): LoadResult<*>

    suspend fun fetchInsertConfig(): LoadResult<InsertBean>

    /**
     * 加载广告配置
     */
    fun loadAdSwitchV4(): Flow<LoadResult<AdConfigBean>>
}
