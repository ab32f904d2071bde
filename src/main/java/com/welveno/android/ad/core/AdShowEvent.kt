package com.welveno.android.ad.core

import android.content.Context
import com.welveno.android.ad.repository.localcache.AdLocalCache
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import unnamed.AdConfig

/**
 * 合并广告开关与隐私同意状态，并逐个处理合并结果
 */
internal suspend fun AdSdk.awaitForInitGroMore(context: Context, config: AdConfig) {
    // combine emits only after both flows have produced a value, then again whenever either one
    // changes.
    callAdSwitchFlow(context, config).combine(AdLocalCache.privacyAgreeFlow, SwitchPrivacyMerger())
        .collect(SwitchResultHandler(context, config))
}
