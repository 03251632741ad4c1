/*
 * Shows a splash ad on hot start in an Activity whose layout comes from ToolInit.splashAdView.
 * onCreate builds the content, starts a progress animation and asks AdUtils.startSplashAd to fill
 * the view's container. The callbacks move ToolInit.splashAdManager through LoadSuccess and Shown.
 * On finish, the manager is closed, the container is cleared, the Activity finishes and an insert
 * ad is started. onDestroy always reports Closed and destroys the loaded ad if it is still
 * reachable.
 */
package com.evdatia.tools.ad.splash

import android.os.Bundle
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity

import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdInstance
import com.evdatia.tools.ad.AdUtils
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.helper.StatusBarHelper

import java.lang.ref.WeakReference

/**
 * 热启动时展示启动页广告的Activity
 */
class HotSplashAdLauncherActivity : AppCompatActivity() {

  private lateinit var splashAdView: SplashAdView
  /**
   * Held weakly, so this Activity does not keep the ad alive; onDestroy destroys the ad only if it
   * has not already been collected.
   */
  private var splashAdRef = WeakReference<AdInstance?>(null)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Called before super.onCreate, so the status bar is translucent before any content is set.
    StatusBarHelper.translucent(this)
    super.onCreate(savedInstanceState)
    splashAdView = ToolInit.splashAdView
    setContentView(splashAdView.createContentView(this))
    // 拦截返回键，广告展示期间不允许退出
    onBackPressedDispatcher.addCallback {
    }
    if (UserInfoCache.userId.isNotEmpty()) {
      splashAdView.showUserId(UserInfoCache.userId)
    }
    splashAdView.startProgressAnimation()
    AdUtils.startSplashAd(this, splashAdView.findSplashContainer() as ViewGroup, false,
        onAdLoaded = { ad ->
          splashAdRef = WeakReference(ad)
          ToolInit.splashAdManager.updateSplashAdState(SplashAdState.LoadSuccess(ad))
          LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "HotSplashAdLauncherActivity onAdLoaded")
        },
        onAdShow = {
          LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "HotSplashAdLauncherActivity onAdShow")
          ToolInit.splashAdManager.updateSplashAdState(SplashAdState.Shown)
          AdLocalCache.splashAdShowTime = System.currentTimeMillis()
          splashAdView.cancelProgressAnimation()
        },
        onAdFinished = {
          LogUtils.d(
              "EvdaTia.Tools.Init.AdLoad.Splash", "HotSplashAdLauncherActivity onAdFinished"
          )
          ToolInit.splashAdManager.close()
          splashAdView.removeAllViewsInContainer()
          finish()
          AdUtils.startInsertAd(this)
        }
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runs on every destroy, including after onAdFinished has already closed the manager and when
    // no ad ever loaded.
    ToolInit.splashAdManager.updateSplashAdState(SplashAdState.Closed)
    splashAdRef.get()?.destroy()
    splashAdRef.clear()
  }
}
