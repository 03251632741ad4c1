/*
 * Initializes the Honor ad SDK for the mediation layer. It reads the app id and key from the
 * mediation init config and builds an HnAdConfig with multi-process support off and the debug flag
 * taken from ToolInit.config. A companion flag shared by all instances makes later calls go
 * straight to callInitSuccess. That flag is set only after HnAds init returns without throwing, so
 * a call that threw runs the whole setup again next time.
 */
package com.evdatia.tools.ad.honor

import android.app.Application
import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.init.HnAdConfig
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义初始化适配器
 */
class HonorCustomInitAdapter : MediationCustomInitLoader() {

    override fun initializeADN(
        context: Context,
        mediationCustomInitConfig: MediationCustomInitConfig,
        map: Map<String, Any>?
    ) {
        if (isInitialized) {
            callInitSuccess()
            return
        }

        LogUtils.d("EvdaTia.Tools.Init.AdLoad", "honor custom: start SDK")

        try {
            val appId = mediationCustomInitConfig.appId
            val appKey = mediationCustomInitConfig.appKey

            LogUtils.d("EvdaTia.Tools.Init.AdLoad", "honor custom: appId = $appId")

            val config = HnAdConfig.Builder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setSupportMultiProcess(false)
                .setDebug(ToolInit.config.debug)
                .build()

            // initActivityLifecycle receives an Application, so the lifecycle hook is registered
            // only when the given context is one; any other context goes straight to init.
            if (context is Application) {
                HnAds.get().initActivityLifecycle(context)
            }

            HnAds.get().init(context, config)

            isInitialized = true
            LogUtils.d("EvdaTia.Tools.Init.AdLoad", "honor custom: init success")
            callInitSuccess()
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad", "honor custom: exception: ${e.message}")
        }
    }

    override fun getNetworkSdkVersion(): String {
        return "1.0.43.310"
    }

    companion object {
        private var isInitialized = false
    }
}
