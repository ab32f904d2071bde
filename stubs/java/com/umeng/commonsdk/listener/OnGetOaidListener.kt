// Stand-in for Umeng's (U-App common SDK) OnGetOaidListener: the answer of UMConfigure.getOaid.
package com.umeng.commonsdk.listener

fun interface OnGetOaidListener {
    fun onGetOaid(oaid: String?)
}
