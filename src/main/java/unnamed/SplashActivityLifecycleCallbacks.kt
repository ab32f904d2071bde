package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welveno.android.ad.core.AdSdk

/**
 * Activity callbacks of the hot-init retry: when GroMore's start has failed, [retryInit] runs
 * each time an activity comes to the foreground. While the ad switch or the privacy gate is pending,
 * starting is left to them.
 */
abstract class SplashActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    abstract fun retryInit()

    override fun onActivityResumed(activity: Activity) {
        if (AdSdk.initState.value is AdSdk.InitState.Error) retryInit()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
