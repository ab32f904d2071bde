package unnamed

/**
 * 延迟创建 [AdApiService] 实例。
 */
internal class AdApiLazy : () -> AdApiService {
    /**
     * Every call runs create again; nothing here caches the resulting service.
     */
    override fun invoke(): AdApiService =
        ApiClient.serviceFactory().create(AdApiService::class.java)

    companion object {
        val INSTANCE = AdApiLazy()

        /** One service per holder, made on the first read of value. */
        fun instance(): Lazy<AdApiService> = lazy(INSTANCE)
    }
}
