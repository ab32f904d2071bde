/*
 * Outcome of an ad load: either the loaded ad, or an error code with an optional message.
 */
package unnamed

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
sealed interface AdResult {
    data class Success(
        val ad: Ad,
    ) : AdResult

    data class Error(
        val code: Int,
        val message: String?,
    ) : AdResult
}
