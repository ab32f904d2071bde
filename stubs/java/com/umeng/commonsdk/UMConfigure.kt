// Stand-in for Umeng's (U-App common SDK) UMConfigure: pre-init, init and the oaid look-up. Not a real
// service: the oaid is the System property "stub.umeng.oaid" (none set: no oaid, the listener gets null).
package com.umeng.commonsdk

import android.content.Context
import com.umeng.commonsdk.listener.OnGetOaidListener

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /** The app key and channel of the last preInit / init, null before (tests read them). */
    @Volatile
    var preInitAppKey: String? = null
        private set
    @Volatile
    var initAppKey: String? = null
        private set
    @Volatile
    var channel: String? = null
        private set

    fun preInit(context: Context, appKey: String?, channel: String?) {
        preInitAppKey = appKey
        this.channel = channel
    }

    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        initAppKey = appKey
        this.channel = channel
    }

    fun getOaid(context: Context, listener: OnGetOaidListener) {
        listener.onGetOaid(System.getProperty("stub.umeng.oaid"))
    }
}
