/*
 * A React Native view that shows a feed ad and reports its real content height to JavaScript,
 * since a feed ad's height can depend on what it renders. It follows the same flow as the banner
 * view: props are stored, the ad is requested on attach or on retry, and callbacks send onAdClose,
 * onAdLayout and onUniqueKey. In addition, onMeasure measures the children with unlimited height
 * and, once the ad is shown, converts the height to dp and posts a new onAdLayout when it differs.
 * onAdLayout drops repeated sizes, using hasNotifiedLayout and the stored props.
 */
package com.evdatia.tools.ad.feed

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

class FeedAdView(context: ReactContext) : FrameLayout(context) {
  private val mReactContext: ReactContext = context
  /**
   * Starts null, so the ad can only begin after attach or a retry fills it.
   */
  private var mActivity: Activity? = null
  private var propWidth = 0f
  private var propHeight = 0f
  private var propLocation: String? = null
  private var adShown = false
  /**
   * Cleared on each attach, so the first onAdLayout after attaching is always sent even if the
   * size has not changed.
   */
  private var hasNotifiedLayout = false

  init {
    // 初始化为wrap_content，等待广告加载后动态调整
    layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    AdViewUtils.setupLayoutHack(this)
  }

  fun setWidth(width: Float) {
    this.propWidth = width
  }

  fun setHeight(height: Float) {
    this.propHeight = height
  }

  fun setLocation(location: String) {
    this.propLocation = location
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    mActivity = mReactContext.currentActivity
    hasNotifiedLayout = false
    showAd()
  }

  private fun showAd() {
    // As in the banner view, only width must be positive; a height of 0 is allowed and is later
    // found by measuring.
    if (propWidth <= 0 || propLocation == null || adShown) {
      return
    }
    if (mActivity == null || mActivity?.isFinishing == true) {
      LogUtils.w(TAG, "FeedAdView Activity not available, retry later")
      // Retries every 100 ms, with no limit, reading the current activity again each time, while
      // no usable activity exists.
      postDelayed({ mActivity = mReactContext.currentActivity; showAd() }, 100)
      return
    }
    // Set before the UI-thread hop, so onMeasure starts reporting heights from here on and
    // repeated showAd calls return early.
    adShown = true
    LogUtils.d(
      TAG,
      "FeedAdView showAd propWidth: $propWidth, propHeight: $propHeight, propLocation: $propLocation"
    )
    UiThreadUtil.runOnUiThread {
      mActivity?.let {
        AdUtils.startFeedAd(
          it, this, propLocation!!, propWidth.toInt(), propHeight.toInt(), null, null, {
            LogUtils.d(TAG, "FeedAdView onAdFinished")
            onAdClose("close")
          }, { _, w, h ->
            // 更新视图高度
            propWidth = max(w, propWidth)
            propHeight = max(h, propHeight)
            LogUtils.d(TAG, "FeedAdView onRender w: $propWidth, h: $propHeight")
            this.invalidate()
            // The layout event is posted to run on a later turn of the UI queue; if the render
            // gave no height, propHeight is still 0, so requestLayout makes onMeasure find the
            // real height.
            this.post {
              onAdLayout(propWidth, propHeight)
              // 如果没有布局高度，则通过requestLayout触发onMeasure测量获取高度
              if (propHeight <= 0) {
                LogUtils.d(TAG, "FeedAdView play measureAndUpdateHeight")
                this.requestLayout()
              }
            }
          }, { slot ->
            onUniqueKey(slot)
          },
        )
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // 让父类完成测量，获取真实内容高度
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    // 如果广告已展示且有测量高度，更新到React Native
    if (adShown && measuredHeight > 0) {
      // 获取真实内容高度（dp）
      val realContentHeight = pxToDip(measuredHeight.toFloat())
      LogUtils.d(
        TAG,
        "FeedAdView onMeasure propHeight = $propHeight, measuredHeight = $measuredHeight, realContentHeight = $realContentHeight"
      )
      // 只有当高度发生变化时才通知React Native
      if (propHeight != realContentHeight) {
        LogUtils.d(TAG, "FeedAdView onMeasure sendHeight: $realContentHeight")
        this.post {
          // onAdLayout runs before propHeight is updated, so its duplicate check still sees the
          // old height and the new one is sent; in the other order the event would be dropped.
          onAdLayout(propWidth, realContentHeight)
          this.propHeight = realContentHeight
        }
      }
    }
  }

  private fun onAdLayout(width: Float, height: Float) {
    // 避免重复通知
    if (hasNotifiedLayout && width == propWidth && height == propHeight) {
      return
    }
    hasNotifiedLayout = true
    LogUtils.d(TAG, "FeedAdView notifyAdLayout: $width x $height")
    val event = Arguments.createMap()
    event.putDouble("width", width.toDouble())
    event.putDouble("height", height.toDouble())
    mReactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "onAdLayout", event)
  }

  private fun onUniqueKey(slotId: String) {
    LogUtils.w(TAG, "slot: $slotId")
    val event = Arguments.createMap()
    event.putString("slotId", slotId)
    event.putString("userId", UserInfoCache.userId)
    mReactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "onUniqueKey", event)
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

  private fun pxToDip(px: Float): Float {
    val scale = context.resources.displayMetrics.density
    // Inverse of dipToPx: 300 px at density 2.0 gives 150 dp.
    return px / scale
  }

  companion object {
    private const val TAG = "EvdaTia.Tools.Init.AdLoad.Feed"
  }
}
