/*
 * Reads CPU name, NEON support, core count and L1 to L4 cache data through native functions bound
 * by JNI.
 */
package com.welveno.android.sysinfo

object CpuDataNativeProvider {

    external fun getCpuName(): String
    external fun hasArmNeon(): Boolean
    external fun getNumberOfCores(): Int
    external fun getL1iCaches(): IntArray
    external fun getL1dCaches(): IntArray
    external fun getL2Caches(): IntArray
    external fun getL3Caches(): IntArray
    external fun getL4Caches(): IntArray
    external fun initLibrary()
}
