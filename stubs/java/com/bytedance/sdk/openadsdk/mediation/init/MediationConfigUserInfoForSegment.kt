// Stand-in for GroMore's (Pangle mediation SDK) MediationConfigUserInfoForSegment: the user facts that
// mediation segments by, kept as given.
package com.bytedance.sdk.openadsdk.mediation.init

class MediationConfigUserInfoForSegment {
    private var userId: String? = null
    private var channel: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun getUserId() = userId

    fun getChannel() = channel
}
