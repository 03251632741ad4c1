/*
 * Drives the library end to end in one Robolectric test. It starts the local API server and the
 * library, waits for the ad SDK to report Success, then builds an activity and a bridge context.
 * It creates the package's native modules keyed by name and calls each one as JS would, printing
 * what comes back. Last, it mounts a BannerAd view and waits for its JS events and for the
 * server's ad report. Every step runs inside the Arguments mock, so any native map built along the
 * way is a JavaOnlyMap.
 */
package com.evdatia.example

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.widget.FrameLayout
import com.evdatia.tools.EvdatiaToolsPackage
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.module.NativeCacheModule
import com.evdatia.tools.module.NativeGPSModule
import com.evdatia.tools.module.NativeOpenModule
import com.evdatia.tools.module.NativeToolsModule
import com.evdatia.tools.module.NativeWechatModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The host example: an app that starts the library against the API server stand-in, then calls
 * each module as JS would and mounts a BannerAd view, printing what comes back.
 * Run: mvn -q test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class ExampleMain {

    private fun promise(label: String) = ExamplePromise(label)

    @Test
    fun run() = ExampleHost.javaMaps().use {
        val app = RuntimeEnvironment.getApplication()
        // With no overrides, the settings come straight from stubs/apiserver/ad-config.json, and
        // port 0 lets the server pick a free port.
        val server = ExampleHost.startServer()
        println("API server stand-in: ${server.baseUrl()}")
        // Installs the signer, the Android id and the icon, runs ToolInit.init with the example
        // config, then records privacy consent.
        ExampleHost.start(app, server)
        // Polls for up to 60 s. The result is not checked, so if init never succeeds the run goes
        // on and the next line prints whatever state was reached.
        ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success }
        println("ad init: ${GromoreSdk.adInitState.value}")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reactContext = ExampleReactContext(app)
        // Resumes the context with the activity, so getCurrentActivity on it returns this activity
        // for the modules that follow.
        reactContext.onHostResume(activity)
        // associateBy keys each module by its name; two modules sharing one name would leave only
        // the last.
        val modules = EvdatiaToolsPackage().createNativeModules(reactContext).associateBy { it.name }

        val tools = modules[NativeToolsModule.NAME] as NativeToolsModule
        println("getHeaders -> ${tools.getHeaders()}")
        // JavaOnlyMap.of takes alternating keys and values. login_type is the double 1.0 because
        // JS numbers cross the bridge as doubles.
        tools.setUserInfo(JavaOnlyMap.of("uuid", "u-42", "login_type", 1.0, "avatar", "", "nickname", "Ann", "token", ""))
        println("getUserInfo -> ${tools.getUserInfo()}")
        println("getIsBlack -> ${tools.getIsBlack()}, getIsAdClose -> ${tools.getIsAdClose()}")

        val cache = modules[NativeCacheModule.NAME] as NativeCacheModule
        cache.setItem("greeting", "hello")
        println("NativeCache getItem -> ${cache.getItem("greeting")}")

        // The device: a granted location permission and a GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
            // Stamped with the current time so the fix is as recent as the call that reads it.
            time = System.currentTimeMillis()
        })
        (modules[NativeGPSModule.NAME] as NativeGPSModule).getLocation(promise("getLocation"))

        (modules[NativeOpenModule.NAME] as NativeOpenModule).openStore()
        // nextStartedActivity takes the intent off the shadow's queue. It is null when openStore
        // started nothing, and the ?. then prints null.
        println("openStore -> ${shadowOf(activity).nextStartedActivity?.data}")

        // Looked up by its literal name, since the map is keyed by each module's name.
        val wechat = modules["NativeWechat"] as NativeWechatModule
        // Asked before registerApp so that its answer can be compared with the one asked after it.
        wechat.isWXAppInstalled(promise("isWXAppInstalled before registerApp"))
        wechat.registerApp("wx0123456789abcdef", "https://example.com/app/", promise("registerApp"))
        wechat.isWXAppInstalled(promise("isWXAppInstalled"))

        @Suppress("UNCHECKED_CAST")
        val bannerManager = EvdatiaToolsPackage().createViewManagers(reactContext)
            .first { it.name == "BannerAd" } as ViewManager<FrameLayout, *>
        // The ad views lay themselves out on every frame, and Robolectric's vsync comes at once:
        // frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        val themed = ThemedReactContext(reactContext, activity)
        // View tag 1 becomes the viewId that heads the receiveEvent arguments recorded in jsCalls.
        val banner = bannerManager.createView(1, themed, null, null, JSResponderHandler())
        // Sizes arrive as doubles, as they would from JS: a 320 by 50 slot at location home.
        bannerManager.updateProperties(banner, ReactStylesDiffMap(JavaOnlyMap.of("adWidth", 320.0, "adHeight", 50.0, "location", "home")))
        // Attaching the banner to the activity's content view puts it in a window, so the paused
        // frames can lay it out.
        activity.findViewById<FrameLayout>(android.R.id.content).addView(banner)
        // Waits for a receiveEvent whose event name, the second argument, is onUniqueKey, then
        // prints every call made to JS.
        ExampleHost.waitFor { reactContext.jsCalls.any { it.second.getOrNull(1) == "onUniqueKey" } }
        reactContext.jsCalls.forEach { (method, args) -> println("to JS: $method $args") }

        // Waits until one of the kept report paths contains /api/report/ad.
        ExampleHost.waitFor { server.reports.any { "/api/report/ad" in it } }
        println("reports kept by the API server stand-in:")
        server.reports.forEach { println("  $it") }
        server.stop()
    }
}
