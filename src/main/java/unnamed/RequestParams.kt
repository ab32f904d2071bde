package unnamed

internal class RequestParams<T>(
    @JvmField val source: AdFlow<T>,
    @JvmField val count: Int,
    @JvmField val policy: RequestPolicy,
    @JvmField val dispatcher: RequestDispatcher
)
