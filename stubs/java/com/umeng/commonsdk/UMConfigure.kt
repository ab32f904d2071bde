// Stand-in for Umeng's (U-App common SDK) UMConfigure: pre-init, init and the oaid look-up. Not a real
// service: the oaid is the System property "stub.umeng.oaid" (none set: no oaid, the listener gets null).
package com.umeng.commonsdk

import android.content.Context
import com.umeng.commonsdk.listener.OnGetOaidListener

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    // Pre-init and init have no service to start here.
    fun preInit(context: Context, appKey: String?, channel: String?) {}

    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {}

    fun getOaid(context: Context, listener: OnGetOaidListener) {
        listener.onGetOaid(System.getProperty("stub.umeng.oaid"))
    }
}
