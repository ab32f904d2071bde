package com.welveno.android.ad.core

import android.content.Context
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.model.AdConfigBean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import unnamed.AdSdkConfig
import unnamed.LoadResult

/**
 * 合并广告开关与隐私同意状态，并逐个处理合并结果
 */
internal suspend fun AdSdk.awaitForInitGroMore(context: Context, config: AdSdkConfig) {
    // combine emits only after both flows have produced a value, then again whenever either one
    // changes.
    callAdSwitchFlow(context, config).combine(AdLocalCache.privacyAgreeFlow, SwitchPrivacyMerger())
        .collect(SwitchResultHandler(context, config))
}

/**
 * Pairs the privacy state with the switch result, as AdSdk's combine does.
 */
internal class SwitchPrivacyMerger :
    suspend (LoadResult<AdConfigBean>, Boolean) -> Pair<Boolean, LoadResult<AdConfigBean>> {
    override suspend fun invoke(switchResult: LoadResult<AdConfigBean>, isAgreed: Boolean) = isAgreed to switchResult
}

/**
 * The gate of AdSdk's awaitForInitGroMore: a loaded switch (or the saved default after an error) lets
 * init go on once privacy is agreed, or at once on a config that is not compliant.
 */
internal class SwitchResultHandler(private val context: Context, private val config: AdSdkConfig) :
    FlowCollector<Pair<Boolean, LoadResult<AdConfigBean>>> {
    override suspend fun emit(value: Pair<Boolean, LoadResult<AdConfigBean>>) {
        val (agreed, switchResult) = value
        if (switchResult is LoadResult.Loading) return
        if (switchResult is LoadResult.Error) AdConfigBean.getDefault().save()
        if (agreed || !AdConfigCache.isCompliant) {
            AdSdk.callInitWithConfig(context, config)
        } else {
            AdSdk.initState.value = AdSdk.InitState.BlockedByPrivacyDialog
        }
    }
}
