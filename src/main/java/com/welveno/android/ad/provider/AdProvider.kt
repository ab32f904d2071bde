/*
 * Subclasses FileProvider unchanged, giving a distinct provider class kept by @Keep.
 */
package com.welveno.android.ad.provider

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
class AdProvider : FileProvider()
