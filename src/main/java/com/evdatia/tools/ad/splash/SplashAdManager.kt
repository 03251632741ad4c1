package com.evdatia.tools.ad.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.evdatia.tools.ad.AdUtils
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.utils.LogUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.lang.ref.WeakReference

/**
 * Follows the app's activities: keeps the top one, and when the app comes back to the foreground
 * starts the hot splash ad, as often as the ad config allows.
 */
class SplashAdManager : Application.ActivityLifecycleCallbacks {

    private var topActivityRef = WeakReference<Activity>(null)
    val topActivity: Activity? get() = topActivityRef.get()

    private val _splashAdState = MutableStateFlow<SplashAdState>(SplashAdState.Idle)
    val splashAdState: StateFlow<SplashAdState> = _splashAdState.asStateFlow()

    private var startedCount = 0
    private var inBackground = false
    private var isShowing = false
    // Hot splash ads shown in this process.
    private var shownCount = 0

    fun registerActivityCallbacks(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun updateSplashAdState(state: SplashAdState) {
        LogUtils.d(TAG, "splash state: $state")
        if (state == SplashAdState.Shown) shownCount++
        // The splash activity publishes Closed however it ends, even before its ad finished.
        if (state == SplashAdState.Closed) isShowing = false
        _splashAdState.value = state
    }

    fun close() {
        isShowing = false
    }

    private fun showHotSplash(activity: Activity) {
        if (activity is HotSplashAdLauncherActivity || isShowing || !AdUtils.canShowAd()) return
        if (!AdLocalCache.canShowSplashAd() || shownCount >= AdLocalCache.getSplashAdCount()) {
            LogUtils.d(TAG, "hot splash skipped, shown $shownCount of ${AdLocalCache.getSplashAdCount()}")
            return
        }
        isShowing = true
        activity.startActivity(Intent(activity, HotSplashAdLauncherActivity::class.java))
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && inBackground) {
            inBackground = false
            showHotSplash(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        // A configuration change stops and restarts the activity without leaving the app.
        if (startedCount == 0 && !activity.isChangingConfigurations) inBackground = true
    }

    override fun onActivityResumed(activity: Activity) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (topActivity === activity) topActivityRef.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private const val TAG = "EvdaTia.Tools.Init.AdLoad.Splash"
    }
}
