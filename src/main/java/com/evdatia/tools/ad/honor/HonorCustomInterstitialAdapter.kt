/*
 * Bridges mediation interstitial requests to the Honor SDK. load runs on a pool thread, builds a
 * Honor slot from adnNetworkSlotId and starts the request; the load listener stores the ad, sets
 * isAdLoaded and reports success, with the ad's ecpm as price under client bidding. showAd runs on
 * the UI thread, wires Honor click, impression and close events to the mediation callbacks and
 * shows the stored ad. receiveBidResult passes win or loss to HonorBiddingHelper. A load must
 * succeed before showAd, isReadyCondition, bid results or onDestroy act on an ad.
 */
package com.evdatia.tools.ad.honor

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.hihonor.adsdk.base.AdSlot as HonorAdSlot
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.interstitial.InterstitialAdLoad
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义插屏广告适配器
 */
class HonorCustomInterstitialAdapter : MediationCustomInterstitialLoader() {

    /**
     * Set only by the load success callback; showAd, receiveBidResult and onDestroy do nothing
     * with an ad while it is null.
     */
    private var interstitialExpressAd: InterstitialExpressAd? = null
    private var isAdLoaded = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HonorThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val honorAdSlot = HonorAdSlot.Builder()
                    .setSlotId(adUnitId)
                    .build()

                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom load: adUnitId = $adUnitId")

                // Cleared before each request, so an ad left from an earlier load reads as expired
                // until the new one arrives.
                isAdLoaded = false

                val interstitialAdLoad = InterstitialAdLoad.Builder()
                    .setInterstitialAdLoadListener(object : InterstitialAdLoadListener {
                        override fun onAdLoaded(ad: InterstitialExpressAd) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom load success")
                            interstitialExpressAd = ad
                            isAdLoaded = true

                            // Under client bidding the ecpm is reported as a Double price, e.g. an
                            // ecpm of 350 becomes callLoadSuccess(350.0); otherwise success is
                            // reported with no price.
                            if (isClientBidding()) {
                                val price = ad.ecpm
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom bidding: $price")
                                callLoadSuccess(price.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onFailed(code: String, errorMsg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom load error $code $errorMsg")
                            // Honor gives the code as a String; numeric codes pass through, e.g.
                            // "40001" becomes 40001, and anything non-numeric becomes -1.
                            callLoadFail(code.toIntOrNull() ?: -1, errorMsg)
                        }
                    })
                    .setAdSlot(honorAdSlot)
                    .build()

                interstitialAdLoad.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom load exception: ${e.message}")
                // Errors thrown while building the slot or starting the load are reported as code
                // -1 with the exception message.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        HonorThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom showAd: show interstitial ad")

            // With no stored ad the show request ends silently, with no mediation callback.
            val ad = interstitialExpressAd ?: return@runOnUIThreadByThreadPool

            // The listener is attached before show so the first impression is reported; impression
            // failures are only logged.
            ad.setAdListener(object : AdListener() {
                override fun onAdClicked() {
                    callInterstitialAdClick()
                }

                override fun onAdImpression() {
                    callInterstitialShow()
                }

                override fun onAdClosed() {
                    callInterstitialClosed()
                }

                override fun onAdImpressionFailed(code: Int, msg: String) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom impression failed: $code $msg")
                }
            })

            ad.show(activity)
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        map: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)

        // Codes 1 and 2 become text only for the log line; the raw loseReason is what notifyLoss
        // receives.
        val reason = when (loseReason) {
            1 -> "price low"
            2 -> "overtime"
            else -> loseReason
        }

        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom bidding: win = $win, price = $winnerPrice, failMsg = $reason")

        interstitialExpressAd?.let { ad ->
            if (win) {
                HonorBiddingHelper.notifyWin(ad as HnClientBidding, winnerPrice)
            } else {
                HonorBiddingHelper.notifyLoss(ad as HnClientBidding, winnerPrice, loseReason)
            }
        }
    }

    /**
     * Ready needs both a stored ad and the loaded flag, since the flag is cleared at the start of
     * each new load.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (interstitialExpressAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun onDestroy() {
        try {
            // Release errors are logged and swallowed so teardown does not throw.
            interstitialExpressAd?.release()
            interstitialExpressAd = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "honor custom ad destroy")
        }
    }

    private fun isClientBidding(): Boolean {
        // biddingType comes from the mediation base class; only the value 1 is treated as client
        // bidding.
        return biddingType == 1
    }
}
