// Stand-in for GroMore's (Pangle mediation SDK) MediationConfig: the mediation settings, kept as given.
package com.bytedance.sdk.openadsdk.mediation.init

class MediationConfig private constructor(
    val userInfoForSegment: MediationConfigUserInfoForSegment?,
    val isOpenAdnTest: Boolean,
    val publisherDid: String?,
    val isHttps: Boolean
) {
    class Builder {
        private var userInfo: MediationConfigUserInfoForSegment? = null
        private var openAdnTest = false
        private var publisherDid: String? = null
        private var https = false

        fun setMediationConfigUserInfoForSegment(info: MediationConfigUserInfoForSegment) = apply { userInfo = info }
        fun setOpenAdnTest(open: Boolean) = apply { openAdnTest = open }
        fun setPublisherDid(did: String) = apply { publisherDid = did }
        fun setHttps(https: Boolean) = apply { this.https = https }

        fun build() = MediationConfig(userInfo, openAdnTest, publisherDid, https)
    }
}
