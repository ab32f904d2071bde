package unnamed

import unnamed.Logger as AdLog
import com.welveno.android.ad.repository.localcache.AdLocalCache

/** Shown while privacy is not agreed: the host asks, and its answer agrees privacy. */
class PrivacyNode(private val callback: WorkFlowCallback) : WorkNode {
    override fun shouldShow(): Boolean = !AdLocalCache.isPrivacyAgree

    override fun enter(workFlow: WorkFlowContext) {
        AdLog.log("CJAdSdk.WorkFlow", "PrivacyNode enter, show privacy dialog.")
        callback.onPrivacy(object : PrivacyChain {
            override fun onAgree(afterCall: () -> Unit) {
                AdLocalCache.isPrivacyAgree = true
                afterCall()
                proceed(workFlow)
            }
        }, false)
    }
}
