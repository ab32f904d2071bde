/*
 * Holds an optional business id, IP address and IP city.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class ReportIpBean(
    val businessId: String? = null,
    val ip: String? = null,
    val ipCity: String? = null
)
