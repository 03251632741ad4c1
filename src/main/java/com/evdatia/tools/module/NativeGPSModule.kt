/*
 * Implements the NativeGPS module spec. getLocation asks GPSUtils for a position and settles the
 * JavaScript promise either with a map holding latitude and longitude or with a rejection code.
 */
package com.evdatia.tools.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.evdatia.specs.NativeGPSSpec
import com.evdatia.tools.utils.GPSUtils
import com.evdatia.tools.utils.LogUtils

class NativeGPSModule(reactContext: ReactApplicationContext) : NativeGPSSpec(reactContext) {
    override fun getLocation(promise: Promise) {
        LogUtils.d("EvdaTia.Tools.Custom", "getLocation")
        try {
            // A new GPSUtils is created for every call. Its callback resolves the promise, and its
            // error callback rejects with NO_LOCATION and the message it supplies.
            GPSUtils().getLocation(
                callback = { latitude, longitude ->
                    promise.resolve(
                        Arguments.createMap().apply {
                            putDouble("latitude", latitude.toDouble())
                            putDouble("longitude", longitude.toDouble())
                        }
                    )
                },
                error = { errorMsg ->
                    promise.reject("NO_LOCATION", errorMsg)
                }
            )
        } catch (e: SecurityException) {
            // Only exceptions thrown while the request starts land here. Each maps to a fixed
            // code: SecurityException gives PERMISSION_DENIED, IllegalStateException gives
            // LOCATION_DISABLED, and anything else gives LOCATION_ERROR with the exception message
            // appended.
            promise.reject("PERMISSION_DENIED", "位置权限被拒绝")
        } catch (e: IllegalStateException) {
            promise.reject("LOCATION_DISABLED", "位置服务未开启")
        } catch (e: Exception) {
            promise.reject("LOCATION_ERROR", "获取位置失败: ${e.message}")
        }
    }

    companion object {
        const val NAME = "NativeGPS"
    }
}
