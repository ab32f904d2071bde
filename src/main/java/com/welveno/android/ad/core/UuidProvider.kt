/*
 * Returns a fresh random UUID string on every invocation.
 */
package com.welveno.android.ad.core

import java.util.UUID

internal object UuidProvider : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
