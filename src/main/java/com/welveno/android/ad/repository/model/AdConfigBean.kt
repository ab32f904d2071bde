/*
 * Holds ad configuration flags that arrive as "0"/"1" strings. save turns them into booleans and
 * fallback values in AdConfigCache, and getDefault returns one shared instance with ad init
 * enabled.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

import com.welveno.android.ad.repository.localcache.AdConfigCache

/**
 * 类描述：广告配置数据实体类<br>
 */
@Keep
data class AdConfigBean(
    val isBlack: String?,  //0：非黑名单用户；1：黑名单用户
    val isCompliant: String?,  //0：不符合合规；1：符合合规规则
    val compliantAdInit: String?,  //0：不初始化广告sdk；1：初始化广告sdk，为空时按初始化处理
    val businessId: String?,
    val blackType: String?
) {
    private fun isCompliantFlag(): Boolean {
        return isCompliant == "1"
    }

    fun save() {
        AdConfigCache.isBlack = isBlack == "1"
        AdConfigCache.isCompliant = isCompliantFlag()
        // Null counts as enabled. So "1" or null stores true, and any other value, such as "0",
        // stores false.
        AdConfigCache.compliantAdInit = compliantAdInit == null || compliantAdInit == "1"
        AdConfigCache.businessId = businessId ?: ""
        AdConfigCache.blackType = blackType ?: "0"
    }

    companion object {
        fun getDefault(): AdConfigBean {
            return Default
        }

        private val Default = AdConfigBean("0", "0", "1", "", "0")
    }
}
