package unnamed

/**
 * 延迟创建 [AdApiService] 实例。
 */
private class AdApiLazy : () -> AdApiService {
    /**
     * Every call runs create again; nothing here caches the resulting service.
     */
    override fun invoke(): AdApiService =
        ApiClient.serviceFactory().create(AdApiService::class.java)

    companion object {
        val INSTANCE = AdApiLazy()
    }
}
