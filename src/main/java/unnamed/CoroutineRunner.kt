/*
 * Runs one ApiResponse request and folds its outcome into a LoadResult. execute runs the request
 * on the IO dispatcher and turns a thrown exception or an unsuccessful response into Error; only
 * on success does it run cacheBlock and then return Success with the data. executeFlow wraps the
 * same call in a cold flow that emits Loading first.
 */
package unnamed

import com.welveno.android.ad.network.ApiResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 执行网络请求：请求在 IO 线程进行，成功时先执行 cacheBlock（在调用方的线程），再返回 [LoadResult.Success]。
 */
internal object CoroutineRunner {

    suspend fun <T> execute(
        requestBlock: suspend () -> ApiResponse<T>,
        cacheBlock: suspend (ApiResponse<T>) -> Unit = {}
    ): LoadResult<T> {
        val response = try {
            withContext(Dispatchers.IO) { requestBlock() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still cancels, instead of being
            // reported as an Error.
            throw e
        } catch (e: Exception) {
            // An HTTP error status keeps its code; no answer at all (server down, bad JSON) is -1.
            return LoadResult.Error(ErrorInfo((e as? HttpException)?.code() ?: -1, e.message ?: e.javaClass.name))
        }
        if (!response.isSuccessful()) {
            return LoadResult.Error(ErrorInfo(response.code, response.msg))
        }
        // A throw from cacheBlock propagates to the caller and does not become an Error.
        cacheBlock(response)
        return LoadResult.Success(response.data)
    }

    fun <T> executeFlow(
        requestBlock: suspend () -> ApiResponse<T>,
        cacheBlock: suspend (ApiResponse<T>) -> Unit = {}
    ): Flow<LoadResult<T>> = flow {
        emit(LoadResult.Loading())
        emit(execute(requestBlock, cacheBlock))
    }
}
