/*
 * Registers this library's native pieces with React Native. createViewManagers returns three view
 * managers and createNativeModules builds five modules. getModule and getReactModuleInfoProvider
 * let the TurboModule path resolve seven names lazily. The strings in getModule's when and the
 * keys and names in the info map have to agree, or a name declared in the info map resolves to
 * null. Every factory call builds a new instance from the given context, and nothing is cached
 * here.
 */
package com.evdatia.tools

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import com.evdatia.tools.module.AppIconManager
import com.evdatia.tools.module.BannerAdManager
import com.evdatia.tools.module.FeedAdManager
import com.evdatia.tools.module.NativeCacheModule
import com.evdatia.tools.module.NativeGPSModule
import com.evdatia.tools.module.NativeOpenModule
import com.evdatia.tools.module.NativeToolsModule
import com.evdatia.tools.module.NativeWechatModule

class EvdatiaToolsPackage : BaseReactPackage() {

    /**
     * FeedAdManager and BannerAdManager appear both here and in getModule, so the same classes
     * serve as view managers and as named modules; AppIconManager is reachable only through this
     * list.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            FeedAdManager(reactContext),
            BannerAdManager(reactContext),
            AppIconManager(reactContext),
        )
    }

    /**
     * These five classes are built together on the legacy path; the ad managers are not in this
     * list.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            NativeCacheModule(reactContext),
            NativeGPSModule(reactContext),
            NativeOpenModule(reactContext),
            NativeWechatModule(reactContext),
            NativeToolsModule(reactContext),
        )
    }

    /**
     * Called with a module name on lookup; any name not listed below returns null, so the host can
     * keep searching other packages. Each call constructs a fresh object.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return when (name) {
            "BannerAd" -> BannerAdManager(reactContext)
            "NativeWechat" -> NativeWechatModule(reactContext)
            "NativeCache" -> NativeCacheModule(reactContext)
            "NativeTools" -> NativeToolsModule(reactContext)
            "NativeOpen" -> NativeOpenModule(reactContext)
            "NativeGPS" -> NativeGPSModule(reactContext)
            "FeedAd" -> FeedAdManager(reactContext)
            else -> null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // Every entry below uses the same flags: it does not override an existing module, it is
        // created lazily on first use, it is not C++, and it is marked as a TurboModule, so
        // instances come from getModule rather than createNativeModules.
        return ReactModuleInfoProvider {
            mapOf(
                "NativeTools" to ReactModuleInfo(
                    "NativeTools",      // name
                    "NativeTools",      // className
                    false,                  // canOverrideExistingModule
                    false,                  // needsEagerInit
                    false,        // isCxxModule
                    true                    // isTurboModule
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
        }
    }
}
