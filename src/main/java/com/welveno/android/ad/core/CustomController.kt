/*
 * Answers the ad SDK's privacy questions from AdSdkConfig: install-uninstall listening and alist
 * follow the config, and phone state is always refused.
 */
package com.welveno.android.ad.core

import com.bytedance.sdk.openadsdk.TTCustomController
import unnamed.AdSdkConfig

internal class CustomController(private val config: AdSdkConfig) : TTCustomController() {
    override fun userPrivacyConfig(): Map<String, Any>? {
        return if (config.installUninstallListen) {
            null
        } else {
            // An explicit "0" is sent only when listening is turned off.
            mapOf("installUninstallListen" to "0")
        }
    }

    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun alist(): Boolean {
        return config.alist
    }
}
