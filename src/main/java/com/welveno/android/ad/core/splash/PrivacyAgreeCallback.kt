package com.welveno.android.ad.core.splash

import com.welveno.android.ad.repository.localcache.AdLocalCache
import unnamed.PrivacyCallback

class PrivacyAgreeCallback : PrivacyCallback {
    override fun onAgree(afterCall: () -> Unit) {
        AdLocalCache.setPrivacyAgree(true)
        afterCall()
    }
}
