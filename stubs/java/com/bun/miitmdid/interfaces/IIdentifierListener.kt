// Stand-in for the MSA OAID SDK's IIdentifierListener: receives the id supplier of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces

fun interface IIdentifierListener {
    fun onSupport(supplier: IdSupplier?)
}
