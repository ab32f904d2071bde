package com.welveno.android.ad.core

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

/**
 * Looks the oaid up through the MSA OAID SDK (its native part is loaded by AdSdk.init). The callback
 * hears once: the oaid, or an error.
 */
internal class OaidHelper(private val callback: OaidCallback) : IIdentifierListener {

    interface OaidCallback {
        fun onIdsResult(oaid: String?)
        fun onError(message: String?)
        fun onTraceEvent(name: String?, value: String?)
    }

    /** The found oaid as AdSdk hands it on (OaidHelperCallback). */
    fun interface Callback {
        fun onResult(oaid: String?)
    }

    /**
     * certPem is the app's MSA certificate (the config's accessPem).
     */
    fun getDeviceIds(context: Context, certPem: String) {
        callback.onTraceEvent("initCert", MdidSdkHelper.InitCert(context, certPem).toString())
        val code = MdidSdkHelper.InitSdk(context, false, this)
        callback.onTraceEvent("initSdk", code.toString())
        if (code != MdidSdkHelper.INIT_INFO_RESULT_OK) {
            callback.onError("MSA init failed, code $code")
        }
    }

    override fun onSupport(supplier: IdSupplier?) {
        if (supplier == null || !supplier.isSupported()) {
            callback.onError("oaid not supported")
        } else {
            callback.onIdsResult(supplier.getOAID())
        }
    }
}
