package unnamed

import com.welveno.android.ad.core.UuidProvider

/**
 * The user id GroMore segments by.
 */
interface UserIdProvider {
    val userId: String

    companion object {
        /** A random id, made once per provider. */
        fun create(): UserIdProvider = object : UserIdProvider {
            override val userId: String = UuidProvider()
        }
    }
}
