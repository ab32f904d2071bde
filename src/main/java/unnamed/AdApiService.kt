/*
 * Declares the ad server's endpoints for Retrofit, which ApiClient.serviceFactory builds against
 * its base URL. Each call is a suspend form POST whose fields come from the caller's map. Each
 * answer is wrapped in ApiResponse around that endpoint's model. The channel query parameter is
 * added by ApiClient's interceptor, not here.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 广告服务端接口：每个请求都以表单提交参数，响应为 JSON `{code, msg, data}`。
 */
interface AdApiService {

    @FormUrlEncoded
    @POST("ad/splash/random")
    suspend fun getRandomSplash(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<SplashBean>

    /**
     * The paths have no leading slash, so they resolve under the base URL's path.
     */
    @FormUrlEncoded
    @POST("ad/feed/random")
    suspend fun getRandomFeed(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<FeedBean>

    @FormUrlEncoded
    @POST("ad/insert/random")
    suspend fun getRandomInsert(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<InsertBean>

    @FormUrlEncoded
    @POST("ad/video/random")
    suspend fun getRandomVideo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<VideoBean>

    @FormUrlEncoded
    @POST("ad/black/update")
    suspend fun updateBlackId(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<BlackBean>

    /**
     * V4 and V5 return the same AdConfigBean model. AdResultFactory reaches both through the
     * repository, V5 together with an oaid.
     */
    @FormUrlEncoded
    @POST("ad/switch/v4")
    suspend fun getAdSwitchV4(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<AdConfigBean>

    @FormUrlEncoded
    @POST("ad/switch/v5")
    suspend fun getAdSwitchV5(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<AdConfigBean>

    /**
     * Loop-play configuration, returned as AdLoopPlayBean.
     */
    @FormUrlEncoded
    @POST("ad/loop/config")
    suspend fun getAdLoopConfig(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<AdLoopPlayBean>

    /** 激活(2)、次留(3)、关键行为(4) 共用，以 eventType 区分。 */
    @FormUrlEncoded
    @POST("report/active")
    suspend fun reportActiveEvent(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

    /**
     * Like the other report endpoints except launch, its data is declared Any?, so no model is
     * bound to it.
     */
    @FormUrlEncoded
    @POST("report/sysinfo")
    suspend fun reportSysInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

    /**
     * Launch is the only report whose answer has a model, ReportBehaviorBean.
     */
    @FormUrlEncoded
    @POST("report/launch")
    suspend fun launchApp(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<ReportBehaviorBean>

    @FormUrlEncoded
    @POST("report/cpm")
    suspend fun reportCpm(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("report/event")
    suspend fun reportAdEvent(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>
}
