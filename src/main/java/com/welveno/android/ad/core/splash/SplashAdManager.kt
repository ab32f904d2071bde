/*
 * Decides, each time the app process comes to the foreground, whether to launch a splash ad, and
 * tracks the splash state in a StateFlow. Activity lifecycle callbacks record the most recently
 * started or resumed activity, and the process lifecycle's onStart triggers startSplashAd. Both
 * register and registerLifecycleObserver must be called for this to work. A cold launch, meaning
 * the tracked activity is a ColdSplashActivity, only moves the state to Loading. A hot launch also
 * starts HotSplashAdLauncherActivity. Other code moves the state on through setState, post,
 * markClosed, clear or reset.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.welveno.android.ad.repository.localcache.AdLocalCache
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.ColdSplashActivity
import unnamed.Logger

private const val TAG = "CJAdSdk.AdLoad.Splash"

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashAdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Resolved on first access through LifecycleScopeInitializer, so the process scope is fetched
     * only when startSplashAd first launches work.
     */
    private val lifecycleScope by lazy(LifecycleScopeInitializer)
    private val splashState = MutableStateFlow<SplashAdState>(SplashAdState.Idle)
    /**
     * Weak, so remembering the last started or resumed activity does not keep it alive; it starts
     * out empty.
     */
    private var currentActivity = WeakReference<Activity>(null)

    /**
     * A ColdSplashActivity always passes; any other activity defers to
     * AdLocalCache.canShowSplashAd.
     */
    private fun checkCanShowSplash(activity: Activity): Boolean {
        if (activity is ColdSplashActivity) {
            return true
        }
        return AdLocalCache.canShowSplashAd()
    }

    /**
     * Reads the tracked activity rather than the launch argument, so the result follows whichever
     * activity was last started or resumed.
     */
    private fun isColdLaunch(): Boolean {
        val activity = currentActivity.get()
        return activity != null && activity is ColdSplashActivity
    }

    /**
     * Loading is set before branching; on a cold launch no activity is started here.
     */
    private fun launchSplash(activity: Activity) {
        splashState.value = SplashAdState.Loading
        val coldLaunch = isColdLaunch()
        Logger.d(
            TAG,
            "SplashAdManager start to loadSplashAd , coldLaunch $coldLaunch , from activity ${activity.javaClass.name}"
        )
        if (!coldLaunch) {
            // Hot launch: the splash ad is shown by a dedicated activity
            val intent = Intent(activity, HotSplashAdLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    /**
     * Only Loading and Shown block a new attempt; Idle, Closed and LoadSuccess all let the next
     * foreground entry run again.
     */
    private fun startSplashAd() {
        if (splashState.value == SplashAdState.Loading) {
            Logger.d(TAG, "Splash is loading , skip load.")
            return
        }
        if (splashState.value == SplashAdState.Shown) {
            Logger.d(TAG, "Splash is showing , skip load.")
            return
        }
        lifecycleScope.launch {
            // The activity is read when the coroutine runs; if it has been collected or cleared by
            // then, the state goes to Closed instead of Loading.
            val activity = currentActivity.get()
            if (activity != null) {
                val canShow = checkCanShowSplash(activity)
                if (canShow) {
                    launchSplash(activity)
                } else {
                    markClosed()
                }
            } else {
                markClosed()
            }
        }
    }

    /**
     * Without this, onStart never fires and startSplashAd is never reached.
     */
    fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun markClosed() {
        splashState.value = SplashAdState.Closed
    }

    fun getCurrentActivity() = currentActivity.get()

    /**
     * Without this, currentActivity stays empty and every startSplashAd attempt ends in Closed.
     */
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun setState(newState: SplashAdState) {
        splashState.value = newState
    }

    /**
     * post, clear and reset are plain aliases for setState and markClosed.
     */
    fun post(state: SplashAdState) = setState(state)

    fun clear() = markClosed()

    fun reset() = setState(SplashAdState.Idle)

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        if (activity is ColdSplashActivity) {
            Logger.d(TAG, "code splash launch, set splashAdState to Idle")
            // A new cold splash resets the state to Idle, so a Loading or Shown value left from
            // earlier does not block the next startSplashAd.
            splashState.value = SplashAdState.Idle
        }
        Logger.d(TAG, "onActivityCreated ${activity.javaClass.name}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared whichever activity is destroyed; the reference is refilled on the next start or
        // resume.
        currentActivity.clear()
        Logger.d(TAG, "onActivityDestroyed ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.d(TAG, "onActivityPaused ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        Logger.d(TAG, "onActivityResumed ${activity.javaClass.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger.d(TAG, "onActivitySaveInstanceState ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
        Logger.d(TAG, "onActivityStarted ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.d(TAG, "onActivityStopped ${activity.javaClass.name}")
    }

    /**
     * The process lifecycle reports onStart when the app's first activity starts, which happens
     * both on cold launch and on return from background.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.d(TAG, "app enter from background, onStart")
        startSplashAd()
    }
}
