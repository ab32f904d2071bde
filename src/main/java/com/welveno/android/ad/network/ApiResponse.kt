/*
 * Wraps a server reply's status code, message and typed payload.
 */
package com.welveno.android.ad.network

import androidx.annotation.Keep

@Keep
data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T
) {
    /**
     * Both 0 and 200 count as success.
     */
    fun isSuccessful() = code == 0 || code == 200
}
