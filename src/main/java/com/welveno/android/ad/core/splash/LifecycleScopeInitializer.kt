/*
 * Supplies the process-wide lifecycle coroutine scope as a function object, so it can serve
 * directly as a lazy initializer.
 */
package com.welveno.android.ad.core.splash

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

internal object LifecycleScopeInitializer : () -> LifecycleCoroutineScope {
    override fun invoke(): LifecycleCoroutineScope {
        return ProcessLifecycleOwner.get().lifecycleScope
    }
}
