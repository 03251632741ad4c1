/*
 * Starts the Mimo SDK for the mediation framework's custom network init step. isInitialized lives
 * in the companion object, so all instances share it, and once it is set later calls report
 * success at once. It is set only in the SDK's success callback; a failure or exception is only
 * logged and leaves the flag false, so a later call tries init again.
 */
package com.evdatia.tools.ad.mimo

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.miui.zeus.mimo.sdk.MimoSdk
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class MimoCustomInitAdapter : MediationCustomInitLoader() {

    companion object {
        private var isInitialized = false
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
        LogUtils.d("EvdaTia.Tools.Init.AdLoad", "xiaomi custom: start SDK")
        try {

            // The appId is read only for the log; init itself receives just the context and
            // callback.
            val appId = mediationCustomInitConfig.appId
            LogUtils.d("EvdaTia.Tools.Init.AdLoad", "xiaomi custom: appId $appId")

            MimoSdk.init(
                context,
                object : MimoSdk.InitCallback {
                    override fun success() {
                        isInitialized = true
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad", "xiaomi custom: init success")
                        callInitSuccess()
                    }

                    override fun fail(code: Int, message: String?) {
                        LogUtils.e(
                            "EvdaTia.Tools.Init.AdLoad",
                            "xiaomi custom: SDK init failed, code: $code, message: $message"
                        )
                    }
                }
            )
            // Personalized ads and the debug flag from ToolInit.config are set right after init is
            // called, without waiting for its callback.
            MimoSdk.setPersonalizedAdEnabled(true)
            MimoSdk.setDebugOn(ToolInit.config.debug)
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad", "xiaomi custom: exception: ${e.message}")
        }
    }

    override fun getNetworkSdkVersion(): String {
        return "5.3.9"
    }
}
