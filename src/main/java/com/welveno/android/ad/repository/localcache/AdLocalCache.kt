/*
 * Holds the ad SDK's persisted install, device, reporting and display state as properties
 * delegated to CacheDelegates accessors over one CacheStore. init records the first register time
 * and refreshes the estimated boot time, splash throttling compares splashAdShowTime with the
 * configured interval, and privacy consent is also published as a StateFlow kept in step by the
 * observable delegate's callback.
 */
package com.welveno.android.ad.repository.localcache

import android.os.SystemClock
import android.provider.Settings
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.AdCore
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.CacheDelegates
import unnamed.CacheStore

@Keep
object AdLocalCache {
    /**
     * Created on first use by any delegated property, not when the object loads.
     */
    private val cache by lazy {
        CacheStore.create()
    }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var registerTime: Long by CacheDelegates.longPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var oaid: String by CacheDelegates.stringPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var totalCpm: Int by CacheDelegates.intPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var activeReported: Boolean by CacheDelegates.booleanPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var reActiveReported: Boolean by CacheDelegates.booleanPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var reActiveReportTime: Long by CacheDelegates.longPref().invoke { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
     var accessCpmReported: Boolean by CacheDelegates.booleanPref().invoke { cache }

    // Defaults to false; every change is mirrored into _privacyAgreeFlow
    var isPrivacyAgree: Boolean by CacheDelegates.observableBooleanPref().create(false, { updatePrivacyValue(it) }) {
        cache
    }

    var androidId: String by CacheDelegates.stringPref().invoke { cache }
        internal set

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    internal var sysInfoReported: Boolean by CacheDelegates.booleanPref().invoke { cache }

    /**
     * Seeded from the stored consent when the object initializes; later changes arrive through
     * updatePrivacyValue.
     */
    private val _privacyAgreeFlow = MutableStateFlow(isPrivacyAgree)
    val privacyAgreeFlow: StateFlow<Boolean> = _privacyAgreeFlow.asStateFlow()

    var currentTotalAdCount: Int by CacheDelegates.intPref().invoke { cache }
    var currentAdValueCount: Int by CacheDelegates.intPref().invoke { cache }
    var splashAdShowTime: Long by CacheDelegates.longPref().invoke { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var deviceStartTime: Long by CacheDelegates.longPref().invoke { cache }
    var vipDialogShowed: Boolean by CacheDelegates.booleanPref().invoke { cache }

    // Boot time is estimated as wall clock minus elapsed realtime; stored again when it drifts by more than 5 s
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private fun ensureDeviceStartTime() {
        val currentDeviceStartTime =
            System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000
        if (abs(currentDeviceStartTime - deviceStartTime) > 5000) {
            deviceStartTime = currentDeviceStartTime
        }
    }

    private fun ensureRegisterTime() {
        // Any value of zero or below counts as unset, so the first recorded time survives later
        // init calls.
        if (registerTime <= 0) {
            registerTime = System.currentTimeMillis()
        }
    }

    private fun updatePrivacyValue(value: Boolean) {
        _privacyAgreeFlow.value = value
    }

    /**
     * With last show at 10,000 ms and an interval of 30,000 ms, this turns true from 40,000 ms.
     */
    fun canShowSplashAd() = System.currentTimeMillis() - splashAdShowTime >=
            AdCore.config().settings().splashInterval()

    /**
     * Call once at startup, before reading registerTime or deviceStartTime.
     */
    fun init() {
        ensureRegisterTime()
        ensureDeviceStartTime()
    }

    fun safelyGetAndroidId() : String {
        // An empty value triggers a lookup that is stored, so later calls reuse it.
        if (androidId.isEmpty()) {
            androidId =
                Settings.Secure.getString(AdCore.appContext.contentResolver, Settings.Secure.ANDROID_ID)
        }
        return androidId
    }
}
