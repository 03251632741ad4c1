/*
 * Bridges BannerAdView to React Native under the name "BannerAd". Each mounted component gets a
 * new BannerAdView. The generated delegate routes the adWidth, adHeight and location props to the
 * setters below, which log each value and forward it to the view. Three bubbling events are
 * declared so that onAdLayout, onAdClose and onUniqueKey from the view reach JavaScript handlers
 * of the same names.
 */
package com.evdatia.tools.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.BannerAdManagerDelegate
import com.facebook.react.viewmanagers.BannerAdManagerInterface
import com.evdatia.tools.ad.banner.BannerAdView
import com.evdatia.tools.utils.LogUtils

class BannerAdManager(private val reactContext: ReactApplicationContext) :
    SimpleViewManager<BannerAdView>(), BannerAdManagerInterface<BannerAdView> {

  /**
   * The delegate is generated from the component spec and dispatches incoming props to this
   * class's setters. getDelegate returns it to the framework.
   */
  private  val delegate = BannerAdManagerDelegate(this)

  override fun getName(): String = REACT_CLASS

  override fun getDelegate(): ViewManagerDelegate<BannerAdView> = delegate

  override fun createViewInstance(reactContext: ThemedReactContext): BannerAdView {
    return BannerAdView(reactContext)
  }

  @ReactProp(name = "adWidth")
  override fun setAdWidth(view: BannerAdView?, value: Double) {
    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "BannerAdManager.setAdWidth: $value")
    // The bridge delivers numbers as Double and the view takes Float, so the value is narrowed. A
    // null view makes this call do nothing.
    view?.setWidth(value.toFloat())
  }


  @ReactProp(name = "adHeight")
  override fun setAdHeight(view: BannerAdView?, value: Double) {
    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "BannerAdManager.setAdHeight: $value")
    view?.setHeight(value.toFloat())
  }

  @ReactProp(name = "location")
  override fun setLocation(view: BannerAdView?, value: String?) {
    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "BannerAdManager.setLocation: $value")
    // A missing location prop falls back to "common", so the view always receives a non-null
    // location.
    view?.setLocation(value ?: "common")
  }

  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    // Each event name maps to its phasedRegistrationNames entry, and the "bubbled" value is the
    // prop name JavaScript uses to listen.
    return mapOf(
        "onAdLayout" to mapOf(
            "phasedRegistrationNames" to mapOf(
                "bubbled" to "onAdLayout"
            )
        ),
        "onAdClose" to mapOf(
          "phasedRegistrationNames" to mapOf(
              "bubbled" to "onAdClose"
          )
        ),
        "onUniqueKey" to mapOf(
          "phasedRegistrationNames" to mapOf(
              "bubbled" to "onUniqueKey"
          )
        )
    )
  }

  companion object {
    const val REACT_CLASS = "BannerAd"
  }
}
