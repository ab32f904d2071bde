/*
 * Plugs Gson into Retrofit for both directions. For each declared type it looks up a Gson
 * TypeAdapter and hands it, with the Gson instance, to the request or response converter. The
 * factory's encoding reaches only the response converter.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit 的 JSON 转换工厂。
 *
 * 这里直接用 Gson 把请求体/响应体在 JSON 和 Java 对象之间互转。
 */
class JsonConverterFactory(private val gson: Gson, private val encoding: String?) :
    Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // This factory never returns null for any type, so Retrofit never asks converter factories
        // registered after it.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return ResponseBodyConverter(gson, adapter, encoding)
    }
}
