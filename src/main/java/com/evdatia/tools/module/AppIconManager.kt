/*
 * Shows the running app's own icon as a native React Native view, registered under the name in
 * REACT_CLASS. The framework calls createViewInstance for each mounted component, the generated
 * delegate handles prop updates, and no custom events are exported.
 */
package com.evdatia.tools.module

import android.content.pm.PackageManager
import android.widget.ImageView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.AppIconManagerDelegate
import com.facebook.react.viewmanagers.AppIconManagerInterface
import com.evdatia.tools.ToolInit

class AppIconManager(private val reactContext: ReactApplicationContext) :
    SimpleViewManager<ImageView>(), AppIconManagerInterface<ImageView> {

  private  val delegate = AppIconManagerDelegate(this)

  override fun getName(): String = REACT_CLASS

  override fun getDelegate(): ViewManagerDelegate<ImageView> = delegate

  override fun createViewInstance(reactContext: ThemedReactContext): ImageView {
    val image = ImageView(reactContext)
    try {
      // applicationInfo.icon is the icon resource id of the app held by ToolInit.app, so the view
      // always shows the icon of the app it runs in.
      image.setImageResource(ToolInit.app.applicationInfo.icon)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace();
    }
    // FIT_XY stretches the icon to the view's bounds on both axes, so the aspect ratio follows the
    // size given from JavaScript.
    image.scaleType = ImageView.ScaleType.FIT_XY
    return image
  }

  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    // An empty map means this view declares no bubbling events.
    return emptyMap()
  }

  companion object {
    const val REACT_CLASS = "AppIcon"
  }
}
