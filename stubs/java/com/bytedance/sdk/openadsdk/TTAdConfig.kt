// Stand-in for GroMore's (Pangle mediation SDK) TTAdConfig: the init settings, kept as given.
package com.bytedance.sdk.openadsdk

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig

/**
 * Keeps only the settings this code sets; GroMore's TTAdConfig builder has more options, such as
 * multi-process support.
 */
class TTAdConfig private constructor(
    val appId: String,
    val appName: String,
    val isDebug: Boolean,
    val isUseMediation: Boolean,
    val directDownloadNetworkType: IntArray,
    val titleBarTheme: Int,
    val customController: TTCustomController?,
    val isAllowShowNotify: Boolean,
    val mediationConfig: MediationConfig?
) {
    class Builder {
        private var appId = ""
        private var appName = ""
        private var debug = false
        private var useMediation = false
        private var networkTypes = IntArray(0)
        private var titleBarTheme = 0
        private var customController: TTCustomController? = null
        private var allowShowNotify = false
        private var mediationConfig: MediationConfig? = null

        fun appId(appId: String) = apply { this.appId = appId }
        fun appName(appName: String) = apply { this.appName = appName }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun useMediation(useMediation: Boolean) = apply { this.useMediation = useMediation }
        fun directDownloadNetworkType(vararg types: Int) = apply { networkTypes = types }
        fun titleBarTheme(theme: Int) = apply { titleBarTheme = theme }
        fun customController(controller: TTCustomController) = apply { customController = controller }
        fun allowShowNotify(allow: Boolean) = apply { allowShowNotify = allow }
        fun setMediationConfig(config: MediationConfig) = apply { mediationConfig = config }

        fun build() = TTAdConfig(
            appId, appName, debug, useMediation, networkTypes, titleBarTheme, customController,
            allowShowNotify, mediationConfig
        )
    }
}
