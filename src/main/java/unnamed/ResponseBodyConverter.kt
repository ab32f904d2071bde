/*
 * Parses a Retrofit response body with a Gson TypeAdapter, decoding the bytes with one chosen
 * charset.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.nio.charset.Charset

/**
 * 响应体转换：按给定编码（为空时取响应声明的编码，再默认 UTF-8）读取，用 Gson 的 adapter 解析。
 */
internal class ResponseBodyConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
    private val encoding: String?
) : Converter<ResponseBody, T> {

    /**
     * use closes the body even when parsing throws, so the adapter must finish reading inside this
     * block. For example, with encoding null and a content type of "application/json;
     * charset=GBK", the body is read as GBK.
     */
    override fun convert(value: ResponseBody): T = value.use {
        val charset = encoding?.let { Charset.forName(it) }
            ?: it.contentType()?.charset() ?: Charsets.UTF_8
        adapter.read(gson.newJsonReader(it.byteStream().reader(charset)))
    }
}
