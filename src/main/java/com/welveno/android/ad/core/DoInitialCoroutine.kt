/*
 * Gets an oaid, trying UM first and the SDK second, then sends the launch reports and the launch
 * conversion.
 */
package com.welveno.android.ad.core

import android.content.Context
import unnamed.AdSdkConfig
import unnamed.ReportHelper

internal suspend fun AdSdk.doInitial(context: Context, config: AdSdkConfig) {
    var oaid = callLoadOaidFromUm(context)
    if (oaid.isNullOrEmpty()) {
        oaid = callLoadOaidFromSdk(context, config.accessPem)
    }
    // If neither source gives an oaid, nothing is reported.
    if (oaid.isNullOrEmpty()) return

    ReportHelper.reportAppLaunch(oaid)
    ReportHelper.reportSysInfo()

    ReportHelper.updateBlackList()

    callSendBdConvertLaunch(context)
}
