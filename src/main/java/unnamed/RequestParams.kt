package unnamed

import kotlin.coroutines.CoroutineContext as RequestDispatcher
import kotlinx.coroutines.channels.BufferOverflow as RequestPolicy

internal class RequestParams<T>(
    @JvmField val source: AdFlow<T>,
    @JvmField val count: Int,
    @JvmField val policy: RequestPolicy,
    @JvmField val dispatcher: RequestDispatcher
)
