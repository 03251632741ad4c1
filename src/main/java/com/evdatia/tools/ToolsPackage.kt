/*
 * Registers the library's React Native view managers and native modules with the host app.
 * createViewManagers and createNativeModules build fixed lists, and getModule builds one module by
 * name. The info provider describes the modules the host may ask for by name.
 */
package com.evdatia.tools

import android.annotation.SuppressLint
import android.view.View
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.evdatia.tools.module.AppIconManager
import com.evdatia.tools.module.BannerAdManager
import com.evdatia.tools.module.FeedAdManager
import com.evdatia.tools.module.NativeCacheModule
import com.evdatia.tools.module.NativeGPSModule
import com.evdatia.tools.module.NativeOpenModule
import com.evdatia.tools.module.NativeToolsModule
import com.evdatia.tools.module.NativeWechatModule

class ToolsPackage : BaseReactPackage() {
    /**
     * Each call builds new manager instances bound to the given context.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<*>>> {
        return listOf(
            FeedAdManager(reactContext),
            BannerAdManager(reactContext),
            AppIconManager(reactContext),
        )
    }

    /**
     * Returns the modules in a fixed order, with new instances on each call.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            NativeCacheModule(reactContext),
            NativeGPSModule(reactContext),
            NativeOpenModule(reactContext),
            NativeWechatModule(reactContext),
            NativeToolsModule(reactContext)
        )
    }

    override fun getModule(
        name: String,
        reactContext: ReactApplicationContext
    ): NativeModule? {
        // Creates a new instance on every call and returns null for any name not listed. The
        // FeedAd and BannerAd managers made here are separate from those built in
        // createViewManagers.
        return when (name) {
            "NativeWechat" -> NativeWechatModule(reactContext)
            "NativeTools" -> NativeToolsModule(reactContext)
            "NativeOpen" -> NativeOpenModule(reactContext)
            "NativeCache" -> NativeCacheModule(reactContext)
            "NativeGPS" -> NativeGPSModule(reactContext)
            "FeedAd" -> FeedAdManager(reactContext)
            "BannerAd" -> BannerAdManager(reactContext)
            else -> null
        }
    }

    @SuppressLint("WrongConstant")
    override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
        // Each key repeats a name that getModule switches on. Every entry passes the same string
        // as name and class name, and false for override, eager init and C++ module. The last flag
        // is true, which in the six-argument constructor marks a TurboModule.
        val standardMap: Map<String, ReactModuleInfo> = mapOf(
            "NativeTools" to ReactModuleInfo(
                "NativeTools",
                "NativeTools",
                false,
                false,
                false,
                true
            ),
            "NativeCache" to ReactModuleInfo(
                "NativeCache",
                "NativeCache",
                false,
                false,
                false,
                true
            ),
            "NativeGPS" to ReactModuleInfo(
                "NativeGPS",
                "NativeGPS",
                false,
                false,
                false,
                true
            ),
            "NativeOpen" to ReactModuleInfo(
                "NativeOpen",
                "NativeOpen",
                false,
                false,
                false,
                true
            ),
            "NativeWechat" to ReactModuleInfo(
                "NativeWechat",
                "NativeWechat",
                false,
                false,
                false,
                true
            ),
            "FeedAd" to ReactModuleInfo(
                "FeedAd",
                "FeedAd",
                false,
                false,
                false,
                true
            ),
            "BannerAd" to ReactModuleInfo(
                "BannerAd",
                "BannerAd",
                false,
                false,
                false,
                true
            )
        )
        // A new map is built each time the provider is asked.
        return@ReactModuleInfoProvider standardMap
    }
}
