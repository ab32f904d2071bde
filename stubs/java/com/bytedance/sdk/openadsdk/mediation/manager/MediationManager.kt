// Stand-in for GroMore's mediation managers of a loaded ad (MediationFullScreenManager,
// MediationRewardManager) and their MediationAdEcpmInfo. The eCPM is the setting (System
// property) "gromore.ecpm", "0" when unset; the network name is the plain value "pangle".
package com.bytedance.sdk.openadsdk.mediation.manager

class MediationAdEcpmInfo(val sdkName: String?, val ecpm: String)

class MediationManager {
    var isDestroyed = false
        private set

    val bestEcpm: MediationAdEcpmInfo
        get() = MediationAdEcpmInfo("pangle", System.getProperty("gromore.ecpm", "0"))

    fun destroy() {
        isDestroyed = true
    }
}
