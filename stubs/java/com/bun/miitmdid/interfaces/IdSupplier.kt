// Stand-in for the MSA OAID SDK's IdSupplier: the device ids found; here only the oaid.
package com.bun.miitmdid.interfaces

class IdSupplier(private val oaid: String?) {
    fun isSupported(): Boolean = !oaid.isNullOrEmpty()

    fun getOAID(): String? = oaid
}
