/*
 * Initializes the Huawei ads SDK for the mediation layer and reports that network's SDK version. A
 * companion flag records a successful init, so later calls report success at once without calling
 * HwAds.init again. A failed init leaves the flag false, so the next call tries again.
 */
package com.evdatia.tools.ad.hms

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.huawei.hms.ads.HwAds
import com.evdatia.tools.utils.LogUtils

class HmsCustomInitAdapter: MediationCustomInitLoader() {

    companion object {
        /**
         * Shared by every adapter instance; it becomes true only after HwAds.init returns without
         * throwing.
         */
        private var isInitialized: Boolean = false
    }

    override fun initializeADN(context: Context, mediationCustomInitConfig: MediationCustomInitConfig, map: Map<String, Any>?) {
        // 如果已经初始化过，直接返回成功
        if (isInitialized) {
            this.callInitSuccess()
            return
        }

        LogUtils.d("Acme.Tools.Init.AdLoad", "huawei custom: start SDK")

        try {
            HwAds.init(context)
            isInitialized = true
            LogUtils.d("Acme.Tools.Init.AdLoad", "huawei custom: init success")
            // 初始化成功回调
            this.callInitSuccess()
        } catch (e: Exception) {
            // On this path only the error is logged; no init callback is made.
            LogUtils.e("Acme.Tools.Init.AdLoad", "huawei custom: exception: ${e.message}")
        }
    }

    override fun getNetworkSdkVersion(): String {
        return try {
            HwAds.getSDKVersion()
        } catch (e: Exception) {
            LogUtils.e("Acme.Tools.Init.AdLoad", "huawei custom: get sdk version failed: ${e.message}")
            "13.4.86.300"
        }
    }
}
