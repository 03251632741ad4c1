/*
 * Bridges FeedAdView to React Native under the name "FeedAd". It follows the same pattern as the
 * banner manager but does no logging. Props pass through the generated delegate to setters that
 * narrow the numbers and forward them to the view. onAdLayout, onAdClose and onUniqueKey are
 * declared as bubbling events.
 */
package com.evdatia.tools.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.FeedAdManagerDelegate
import com.facebook.react.viewmanagers.FeedAdManagerInterface
import com.evdatia.tools.ad.feed.FeedAdView

class FeedAdManager(private val reactContext: ReactApplicationContext) :
    SimpleViewManager<FeedAdView>(), FeedAdManagerInterface<FeedAdView> {

  private  val delegate = FeedAdManagerDelegate(this)

  override fun getName(): String = REACT_CLASS

  override fun getDelegate(): ViewManagerDelegate<FeedAdView> = delegate

  override fun createViewInstance(reactContext: ThemedReactContext): FeedAdView {
    return FeedAdView(reactContext)
  }

  @ReactProp(name = "adWidth")
  override fun setAdWidth(view: FeedAdView?, value: Double) {
    // The Double from JavaScript is narrowed to the Float that the view expects, and a null view
    // is skipped.
    view?.setWidth(value.toFloat())
  }


  @ReactProp(name = "adHeight")
  override fun setAdHeight(view: FeedAdView?, value: Double) {
    view?.setHeight(value.toFloat())
  }

  @ReactProp(name = "location")
  override fun setLocation(view: FeedAdView?, value: String?) {
    // A null location becomes "common" before it reaches the view.
    view?.setLocation(value ?: "common")
  }

  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    // Each event is registered under its "bubbled" name, which matches the event name itself, so
    // JavaScript listens with props of the same names.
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
    const val REACT_CLASS = "FeedAd"
  }
}
