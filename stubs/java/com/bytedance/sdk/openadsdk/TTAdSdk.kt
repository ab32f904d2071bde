// Stand-in for GroMore's (Pangle mediation SDK) TTAdSdk: the SDK's init and start. Not a real ad service:
// start succeeds on a non-empty app id and fails on an empty one; until it succeeds, TTAdNative's loads
// get no fill.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {

    interface Callback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    /** The config init was given (tests read it). */
    @Volatile
    var config: TTAdConfig? = null
        private set

    /** The app id start succeeded with, null while not started (tests read it). */
    @Volatile
    var startedAppId: String? = null
        private set

    fun init(context: Context, config: TTAdConfig) {
        this.config = config
    }

    fun start(callback: Callback) {
        val appId = config?.appId.orEmpty()
        if (appId.isEmpty()) {
            callback.fail(4000, "app id is empty")
        } else {
            startedAppId = appId
            callback.success()
        }
    }

    fun isSdkReady(): Boolean = startedAppId != null

    fun getAdManager(): TTAdManager = TTAdManager()
}
