/*
 * Builds the Retrofit instance for AdApiService. Its OkHttp client appends the channel to every
 * request URL.
 */
package unnamed

import com.google.gson.Gson
import com.welveno.android.ad.core.AdSdk
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 构建访问广告服务端的 Retrofit。服务端地址取自系统属性 [BASE_URL_PROPERTY]。
 */
internal object ApiClient {
    /**
     * The property is read on each serviceFactory call. When it is unset, the default local
     * address is used.
     */
    const val BASE_URL_PROPERTY = "adsdk.server.url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    fun serviceFactory(): Retrofit {
        val client = OkHttpClient.Builder()
            // 每个请求都带上渠道，服务端据此判断合规。
            .addInterceptor { chain ->
                val request = chain.request()
                // The channel is appended to the URL's query, not to the form body.
                // addQueryParameter appends, so a URL that already has a channel ends up with two.
                val url = request.url.newBuilder().addQueryParameter("channel", AdSdk.channelOrDefault).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
            .client(client)
            .addConverterFactory(JsonConverterFactory(Gson(), "UTF-8"))
            // Resume on OkHttp's thread, not via the main looper: CoroutineRunner moves on by itself.
            .callbackExecutor { it.run() }
            .build()
    }
}
