package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

/**
 * 类描述：黑名单数据实体类<br>
 */
@Keep
data class BlackBean(
    val isBlack: String?  //0：非黑名单用户；1：黑名单用户
) {
}
