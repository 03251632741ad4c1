/*
 * Loads and shows a Huawei interstitial for the mediation layer, optionally as a client-side
 * bidder. load runs on a pool thread, builds the request parameters, creates the ad and attaches a
 * listener. That listener turns Huawei load, open, click and close events into mediation
 * callbacks, with a price on load when bidding. interstitialAd and isAdLoaded are shared state:
 * showAd and isReadyCondition need both, and onDestroy clears the ad. receiveBidResult forwards
 * the auction outcome to the Huawei ad, so the ad from load must still be present.
 */
package com.evdatia.tools.ad.hms

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.InterstitialAd
import com.evdatia.tools.utils.LogUtils

class HmsCustomInterstitialAdapter: MediationCustomInterstitialLoader() {
    /**
     * Replaced on every load and set to null in onDestroy.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Reset to false at the start of each load and set true only in onAdLoaded, so a failed load
     * leaves it false.
     */
    private var isAdLoaded: Boolean = false

    // 竞价类型为 1 表示客户端竞价
    private val isClientBidding: Boolean
        get() = biddingType == 1

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {

        // The load work runs off the caller's thread through HmsThreadUtils; failures are reported
        // through callLoadFail, not thrown.
        HmsThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                // Read once, so the parameter builder and the load callback use the same bidding
                // mode even if biddingType changes later.
                val clientBidding = isClientBidding
                LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom load: adUnitId = $adUnitId, bidding = $clientBidding")

                // adUnitId!! throws when the slot id is null; the catch below turns that into a
                // load failure with code -1.
                val adParam = HmsBiddingHelper.buildAdParam(adUnitId!!, clientBidding)

                interstitialAd = InterstitialAd(context)
                // Cleared before the new request so that a fresh, still-loading ad is not treated
                // as ready by showAd or isReadyCondition.
                isAdLoaded = false
                interstitialAd?.apply {
                    setAdId(adUnitId)

                    setAdListener(object : AdListener() {
                        override fun onAdLoaded() {
                            isAdLoaded = true
                            // The price comes from the Huawei bidding info only under client
                            // bidding; otherwise it is 0.0 and is only logged.
                            val biddingPrice = if (clientBidding) HmsBiddingHelper.getBiddingPrice(interstitialAd?.biddingInfo) else 0.0
                            LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom bidding: $biddingPrice")
                            if (clientBidding) {
                                callLoadSuccess(biddingPrice)
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onAdFailed(errorCode: Int) {
                            // The Huawei code is passed on as the mediation code and also put in
                            // the message; for example, code 3 gives "errorCode: 3".
                            this@HmsCustomInterstitialAdapter.callLoadFail(errorCode, "errorCode: $errorCode")
                        }

                        override fun onAdOpened() {
                            callInterstitialShow()
                        }

                        override fun onAdClicked() {
                            callInterstitialAdClick()
                        }

                        override fun onAdClosed() {
                            callInterstitialClosed()
                        }

                        // Leave and impression events are only logged; the show report is sent
                        // from onAdOpened.
                        override fun onAdLeave() {
                            LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom ad leave")
                        }

                        override fun onAdImpression() {
                            LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom ad impression")
                        }
                    })
                }

                interstitialAd?.loadAd(adParam)
            } catch (e: Exception) {
                LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        // Showing runs on the UI thread through HmsThreadUtils; if no loaded ad exists, it only
        // logs and sends no callback.
        HmsThreadUtils.runOnUIThreadByThreadPool {
            if (interstitialAd != null && isAdLoaded) {
                LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom showAd: show interstitial ad")
                interstitialAd?.show(activity)
            } else {
                LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom showAd: ad not loaded")
            }
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        map: Map<String?, Any?>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        // Reasons 1 and 2 get text labels, and any other value is logged as the raw number; for
        // example, reason 3 logs "failMsg : 3".
        val failMsg = when (loseReason) {
            1 -> "price low"
            2 -> "overtime"
            else -> loseReason
        }
        LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom bidding : $win ,price : $winnerPrice ,failMsg : $failMsg")
        // Without an ad from load there is nothing to send the result to, so it is only logged.
        if (interstitialAd == null) {
            LogUtils.e("Acme.Tools.Init.AdLoad.Insert", "huawei custom bidding: interstitial ad is null")
            return
        }
        // A win sends the winner price, and a loss sends the winner price plus the lose reason.
        // Both use a report listener tagged with the interstitial log tag.
        if (win) {
            interstitialAd?.sendBiddingSuccess(
                HmsBiddingHelper.buildWinInfo(winnerPrice),
                HmsBiddingHelper.createReportUrlListener("Acme.Tools.Init.AdLoad.Insert")
            )
        } else {
            interstitialAd?.sendBiddingFailed(
                HmsBiddingHelper.buildLossInfo(winnerPrice, loseReason),
                HmsBiddingHelper.createReportUrlListener("Acme.Tools.Init.AdLoad.Insert")
            )
        }
    }

    /**
     * Ready only when an ad exists and onAdLoaded has fired; otherwise it reports expired,
     * including after onDestroy.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus = if (interstitialAd != null && isAdLoaded) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED

    override fun onDestroy() {
        try {
            // Dropping the reference makes isReadyCondition report expired and makes showAd and
            // receiveBidResult skip the ad.
            interstitialAd = null
        } catch (e: Exception) {
            LogUtils.d("Acme.Tools.Init.AdLoad.Insert", "huawei custom ad destroy")
        }
    }
}
