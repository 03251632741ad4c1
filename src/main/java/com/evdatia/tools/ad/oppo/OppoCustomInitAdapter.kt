/*
 * Initializes the heytap MobAd SDK for the mediation layer and skips re-initialization after a
 * success. initializeADN reports success at once when an earlier init has succeeded. Otherwise it
 * reads the app id from the mediation config, builds InitParams with the debug flag from
 * ToolInit.config and calls MobAdManager.init, reporting callInitSuccess only from the SDK's
 * onSuccess callback.
 */
package com.evdatia.tools.ad.oppo

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.heytap.msp.mobad.api.InitParams
import com.heytap.msp.mobad.api.MobAdManager
import com.heytap.msp.mobad.api.listener.IInitListener
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class OppoCustomInitAdapter : MediationCustomInitLoader() {
    
    companion object {
        /**
         * It lives in the companion object so every adapter instance shares it; it is set only
         * after a successful init, so a failed attempt lets the next call try again.
         */
        private var isInitialized = false // Initial initialization flag, (important) used to prevent duplicate initialization
    }

    override fun initializeADN(
        context: Context,
        mediationCustomInitConfig: MediationCustomInitConfig,
        map: MutableMap<String, Any>?
    ) {
        if (isInitialized) {
            callInitSuccess()
            return
        }
        LogUtils.d("EvdaTia.Tools.Init.AdLoad", "oppo custom: start SDK")

        try {
            val oppoAppId = mediationCustomInitConfig.appId
            LogUtils.d("EvdaTia.Tools.Init.AdLoad", "oppo custom: appId $oppoAppId")

            val initParams = InitParams.Builder()
                .setDebug(ToolInit.config.debug)  // Set debug based on your configuration
                .build()

            MobAdManager.getInstance().init(context, oppoAppId, initParams, object : IInitListener {
                override fun onSuccess() {
                    isInitialized = true
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad", "oppo custom: init success")
                    callInitSuccess()
                }

                override fun onFailed(reason: String?) {
                    LogUtils.e("EvdaTia.Tools.Init.AdLoad", "oppo custom: SDK init failed, reason: $reason")
                }
            })
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad", "oppo custom: exception: ${e.message}")
        }
    }

    /**
     * Reads the version name from MobAdManager; if that throws, a fixed string is returned
     * instead.
     */
    override fun getNetworkSdkVersion(): String? {
        return try {
            // Get version from the OPPO SDK
            MobAdManager.getInstance().sdkVerName
        } catch (e: Exception) {
            "9.8.2" // Fallback version
        }
    }
}
