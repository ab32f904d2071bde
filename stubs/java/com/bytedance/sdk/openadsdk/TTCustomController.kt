// Stand-in for GroMore's (Pangle mediation SDK) TTCustomController: the app's privacy answers that the SDK
// reads. Defaults as the SDK's own: no device oaid, no privacy map, phone state and app list allowed.
package com.bytedance.sdk.openadsdk

open class TTCustomController {
    open fun getDevOaid(): String? = null

    open fun userPrivacyConfig(): Map<String, Any>? = null

    open fun isCanUsePhoneState(): Boolean = true

    open fun alist(): Boolean = true
}
