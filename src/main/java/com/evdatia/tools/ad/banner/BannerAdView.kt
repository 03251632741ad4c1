/*
 * A React Native view that shows a banner ad inside itself and sends its size, its close and its
 * slot identity to JavaScript as view events. Width, height and location are stored by the
 * setters, and the ad is requested only from onAttachedToWindow or from the retry in showAd.
 * AdUtils.startBannerAd gets this view as its container plus callbacks: close sends onAdClose,
 * render grows the stored size and sends onAdLayout, and the slot callback sends onUniqueKey.
 * adShown means startBannerAd is reached at most once per instance.
 */
package com.evdatia.tools.ad.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.evdatia.tools.ad.AdUtils
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.utils.AdViewUtils
import com.evdatia.tools.utils.LogUtils
import kotlin.math.max

class BannerAdView(context: ReactContext) : FrameLayout(context) {
  private val mReactContext: ReactContext = context
  /**
   * Taken at construction but read again on every attach and on every retry, so the value used is
   * the activity current at that moment.
   */
  private var mActivity: Activity? = context.currentActivity
  private var propWidth = 0f
  private var propHeight = 0f
  private var propLocation: String? = null
  /**
   * Set once and never cleared, so detaching and reattaching does not request a second ad.
   */
  private var adShown = false
  private var hasNotifiedLayout = false

  init {
    // 初始化为wrap_content，等待广告加载后动态调整
    layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    AdViewUtils.setupLayoutHack(this)
  }

  fun setWidth(width: Float) {
    this.propWidth = width
    LogUtils.d(TAG, "BannerAdView setLayoutWidthSize: $width")
  }

  fun setHeight(height: Float) {
    this.propHeight = height
    LogUtils.d(TAG, "BannerAdView setLayoutHeightSize: $height")
  }

  fun setLocation(location: String) {
    this.propLocation = location
    LogUtils.d(TAG, "BannerAdView setLocation: $location")
  }

  /**
   * The setters do not call showAd, so props that arrive after attachment do not start the ad by
   * themselves unless a retry is already pending.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    mActivity = mReactContext.currentActivity
    hasNotifiedLayout = false
    showAd()
  }

  private fun showAd() {
    // Only width must be positive; a zero height is passed through to the ad request and can be
    // raised later by the render callback.
    if (propWidth <= 0 || propLocation == null || adShown) {
      return
    }
    if (mActivity == null || mActivity?.isFinishing == true) {
      LogUtils.w(FEED_TAG, "BannerAdView Activity not available, retry later")
      // Retries every 100 ms, with no limit, until an activity is available; each retry reads the
      // current activity again, and adShown stays false so it runs all the checks again.
      postDelayed({ mActivity = mReactContext.currentActivity; showAd() }, 100)
      return
    }
    // Set before the UI-thread hop, so any further showAd call returns early even before the ad
    // request has run.
    adShown = true
    LogUtils.d(
      TAG,
      "BannerAdView showAd propWidth: $propWidth, propHeight: $propHeight, propLocation: $propLocation"
    )
    UiThreadUtil.runOnUiThread {
      mActivity?.let {
        AdUtils.startBannerAd(
          it, this, propLocation!!, propWidth.toInt(), propHeight.toInt(), null, null, {
            LogUtils.d(TAG, "BannerAdView onAdFinished")
            onAdClose("close")
          }, { _, w, h ->
            LogUtils.d(TAG, "BannerAdView onRender w: $w, h: $h")
            // 更新视图高度
            propWidth = max(w, propWidth)
            propHeight = max(h, propHeight)
            onAdLayout(propWidth, propHeight)
          }, { slot ->
            onUniqueKey(slot)
          },
        )
      }
    }
  }

  private fun onAdLayout(width: Float, height: Float) {
    val event = Arguments.createMap()
    event.putDouble("width", width.toDouble())
    event.putDouble("height", height.toDouble())
    // The event is addressed by this view's id, which React Native uses as the view's tag to find
    // the JS component.
    mReactContext.getJSModule(RCTEventEmitter::class.java)
      .receiveEvent(id, "onAdLayout", event)
  }

  private fun onUniqueKey(slotId: String) {
    LogUtils.w(FEED_TAG, "slot: $slotId")
    val event = Arguments.createMap()
    event.putString("slotId", slotId)
    event.putString("userId", UserInfoCache.userId)
    mReactContext.getJSModule(RCTEventEmitter::class.java)
      .receiveEvent(id, "onUniqueKey", event)
  }

  private fun onAdClose(reason: String) {
    val event = Arguments.createMap()
    event.putString("reason", reason)
    mReactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "onAdClose", event)
  }

  private fun dipToPx(dip: Float): Int {
    val scale = context.resources.displayMetrics.density
    return (dip * scale).toInt()
  }

  companion object {
    private const val TAG = "EvdaTia.Tools.Init.AdLoad.Banner"
    private const val FEED_TAG = "EvdaTia.Tools.Init.AdLoad.Feed"
  }
}
