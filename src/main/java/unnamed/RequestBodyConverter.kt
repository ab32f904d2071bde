/*
 * Serializes a request object to JSON text with a Gson TypeAdapter and wraps the text as a UTF-8
 * JSON OkHttp body for Retrofit.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import java.io.StringWriter

/**
 * 请求体转换：用 Gson 的 adapter 把对象写成 UTF-8 JSON。
 */
internal class RequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val out = StringWriter()
        // use closes the JsonWriter, which flushes it into the StringWriter before the text is
        // read.
        gson.newJsonWriter(out).use { adapter.write(it, value) }
        return out.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
