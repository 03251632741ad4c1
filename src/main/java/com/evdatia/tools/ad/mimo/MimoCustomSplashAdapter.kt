/*
 * Connects a Mimo splash ad to the mediation SDK's custom splash loader. load builds request
 * params from the configured slot id, starts a new SplashAd, and reports the outcome through
 * callLoadSuccess or callLoadFail. isReadyCondition reports ready only when a SplashAd exists and
 * the isAdLoaded flag is set. showAd renders into the given container and forwards show, click and
 * dismiss events. In client bidding mode the success report carries the price read from the ad's
 * extra info, and onDestroy releases the ad.
 */
package com.evdatia.tools.ad.mimo

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.miui.zeus.mimo.sdk.ADParams
import com.miui.zeus.mimo.sdk.SplashAd
import com.evdatia.tools.utils.LogUtils

class MimoCustomSplashAdapter : MediationCustomSplashLoader() {

    /**
     * Replaced on every load and set to null by onDestroy, after which showAd does nothing and
     * readiness reports expired.
     */
    private var splashAd: SplashAd? = null

    private var isAdLoaded = false

    override fun load(context: Context, adSlot: AdSlot, mediationCustomServiceConfig: MediationCustomServiceConfig) {
        // The request is built inside the lambda given to MimoThreadUtils.runOnThreadPool, so load
        // itself returns at once. Any exception while building params or starting the load becomes
        // callLoadFail(-1, ...) instead of escaping.
        MimoThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val adParams = ADParams.Builder().setUpId(adUnitId).build()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "xiaomi custom load: adUnitId = $adUnitId")
                splashAd = SplashAd()
                // Cleared before each request so a success from an earlier ad cannot make a new,
                // still pending ad look ready.
                isAdLoaded = false
                splashAd!!.loadAd(adParams, object : SplashAd.SplashAdLoadListener {
                    override fun onAdLoaded() {
                        isAdLoaded = true
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "xiaomi custom load: splash ad loaded")
                        // Example: mediaExtraInfo holds "price" as the Int 350, so price gives
                        // 350L and callLoadSuccess receives 350.0.
                        if (isClientBidding) {
                            val bidPrice = price.toDouble()
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom bidding: $bidPrice")
                            callLoadSuccess(bidPrice)
                        } else {
                            callLoadSuccess()
                        }
                    }

                    // The SDK's own code and message are passed through unchanged; isAdLoaded
                    // stays false, so readiness reports expired.
                    override fun onAdLoadFailed(errorCode: Int, errorMsg: String) {
                        callLoadFail(errorCode, errorMsg)
                    }

                    // Left empty: only onAdLoaded reports success, once the ad is actually loaded.
                    override fun onAdRequestSuccess() {
                    }

                })
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "xiaomi custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    /**
     * Expired covers every other case: load still pending, load failed, never loaded, or destroyed
     * (splashAd is null).
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (splashAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun showAd(viewGroup: ViewGroup) {
        // The safe call makes this a no-op when no ad was created or onDestroy already cleared it.
        MimoThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "xiaomi custom showAd: show splash ad")
            splashAd?.showAd(viewGroup, object : SplashAd.SplashAdInteractionListener {

                override fun onAdShow() {
                    callSplashAdShow()
                }

                override fun onAdClick() {
                    callSplashAdClicked()
                }

                override fun onAdDismissed() {
                    callSplashAdDismiss()
                }

                // A render failure during display is reported with the SDK's code and message
                // through callLoadFail.
                override fun onAdRenderFailed(code: Int, msg: String) {
                    callLoadFail(code, msg)
                }
            })
        }
    }

    /**
     * biddingType comes from the base loader; only the value 1 selects the priced success report.
     */
    val isClientBidding: Boolean
        get() = biddingType == 1

    override fun onDestroy() {
        try {
            splashAd?.destroy()
            splashAd = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "xiaomi custom ad destroy")
        }
    }

    /**
     * Returns 0 when there is no ad, no extra info, no "price" key, or a value of any type other
     * than Long or Int (a Double or String, for example). An Int is widened to Long.
     */
    private val price: Long
        get() {
            if (splashAd == null) return 0
            val value = splashAd?.mediaExtraInfo?.get("price")
            return when (value) {
                is Long -> value
                is Int -> value.toLong()
                else -> 0
            }
        }
}
