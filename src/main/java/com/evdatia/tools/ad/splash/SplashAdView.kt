package com.evdatia.tools.ad.splash

import android.app.Activity
import android.view.View

/**
 * Supplied by the host app: the splash screen's layout, around the container the ad goes into.
 */
interface SplashAdView {
    fun createContentView(activity: Activity): View

    fun findSplashContainer(): View

    fun showUserId(userId: String)

    fun startProgressAnimation()

    fun cancelProgressAnimation()

    fun removeAllViewsInContainer()
}
