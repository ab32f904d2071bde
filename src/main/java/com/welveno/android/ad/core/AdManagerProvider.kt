/*
 * Supplies a new AdManager each time it is invoked, as a function object.
 */
package com.welveno.android.ad.core

import unnamed.AdManager

internal object AdManagerProvider : () -> AdManager {
    override fun invoke(): AdManager {
        return AdManager()
    }
}
