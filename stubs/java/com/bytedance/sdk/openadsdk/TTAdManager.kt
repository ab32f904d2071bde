// Stand-in for GroMore's (Pangle mediation SDK) TTAdManager: the factory of ad loaders. Not a real ad service.
package com.bytedance.sdk.openadsdk

import android.content.Context

class TTAdManager {
    fun createAdNative(context: Context): TTAdNative = TTAdNative(context)
}
