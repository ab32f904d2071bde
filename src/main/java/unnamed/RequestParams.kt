/*
 * Carries a flow together with a buffer count, an overflow policy and a coroutine context, as
 * plain JVM fields.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

internal class RequestParams<T>(
    @JvmField val source: Flow<T>,
    @JvmField val count: Int,
    @JvmField val policy: BufferOverflow,
    @JvmField val dispatcher: CoroutineContext
)
