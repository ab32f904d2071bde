/*
 * Fetches the ad loop-play config through the ad API and only logs the outcome; the result is
 * neither returned nor stored here.
 */
package com.welveno.android.ad.core

import unnamed.Logger as AdLog
import unnamed.AdResultFactory
import unnamed.LoadResult

internal suspend fun AdSdk.loadAdLoopPlay() {
    AdLog.info("CJAdSdk.Init", "start to loadAdLoopConfig ")
    val adApi = AdResultFactory.adApi()
    val result = adApi.fetchAdLoopPlay()
    // Results other than success or error pass without a log.
    if (result is LoadResult.Success) {
        AdLog.info("CJAdSdk.Init", "loadAdLoopConfig success")
    } else if (result is LoadResult.Error) {
        AdLog.info("CJAdSdk.Init", "loadAdLoopConfig error, code ${result.error.code}, msg ${result.error.message}")
    }
}
