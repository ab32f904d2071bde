package unnamed

/**
 * Uses [Throwable.addSuppressed] when the Android SDK level is unknown or at least 19,
 * otherwise falls back to the base strategy.
 */
public open class ThrowableSuppressionStrategy : SuppressionStrategy() {
    /**
     * An unknown level counts as new enough, so non-Android runtimes use addSuppressed.
     */
    private fun isSdkAtLeast(level: Int) =
        SdkVersion.sdkInt == null || SdkVersion.sdkInt >= level


    private object SdkVersion {
        /**
         * Read by reflection so this class loads without the Android SDK; a failed lookup or a
         * value of 0 or below gives null.
         */
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        // addSuppressed exists on Android from API 19.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }
}

/**
 * Base strategy for runtimes without [Throwable.addSuppressed]: the exception is dropped.
 */
public open class SuppressionStrategy {
    public open fun suppress(cause: Throwable, exception: Throwable) {}
}
