/*
 * Records privacy consent in the local ad cache, then runs the continuation passed to onAgree.
 */
package com.welveno.android.ad.core.splash

import com.welveno.android.ad.repository.localcache.AdLocalCache
import unnamed.PrivacyChain

class PrivacyAgreeCallback : PrivacyChain {
    override fun onAgree(afterCall: () -> Unit) {
        AdLocalCache.isPrivacyAgree = true
        afterCall()
    }
}
