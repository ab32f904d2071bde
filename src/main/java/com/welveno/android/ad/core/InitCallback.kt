/*
 * Turns the ad SDK's init callback into AdSdk state: success, or an error with its code and
 * message, goes to initState, and the in-progress flag is cleared in both cases.
 */
package com.welveno.android.ad.core

import com.bytedance.sdk.openadsdk.TTAdSdk
import unnamed.Logger as AdLog

internal class InitCallback : TTAdSdk.Callback {
    override fun success() {
        AdLog.info("CJAdSdk.Init", "gromore init success.")
        AdSdk.initState.value = AdSdk.InitState.Success
        AdSdk.setInitInProgress(false)
    }

    override fun fail(code: Int, msg: String?) {
        AdLog.info("CJAdSdk.Init", "gromore init failed.")
        AdSdk.initState.value = AdSdk.InitState.Error(code, msg)
        AdSdk.setInitInProgress(false)
    }
}
