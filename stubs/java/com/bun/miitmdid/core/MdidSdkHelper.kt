// Stand-in for the MSA OAID SDK's (China Mobile Security Alliance, miit_mdid) MdidSdkHelper: certificate set-up
// and the id look-up. Not a real service: as the SDK, it needs a non-empty certificate; the oaid is the System
// property "stub.msa.oaid" (none set: the supplier says unsupported). The listener is called before InitSdk returns.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

object MdidSdkHelper {
    const val INIT_INFO_RESULT_OK = 1008610
    const val INIT_ERROR_CERT_ERROR = 1008616

    @Volatile
    private var cert: String? = null

    fun InitCert(context: Context, cert: String?): Boolean {
        this.cert = cert
        return !cert.isNullOrEmpty()
    }

    fun InitSdk(context: Context, isLogOn: Boolean, listener: IIdentifierListener): Int {
        if (cert.isNullOrEmpty()) return INIT_ERROR_CERT_ERROR
        listener.onSupport(IdSupplier(System.getProperty("stub.msa.oaid")))
        return INIT_INFO_RESULT_OK
    }
}
