/*
 * Bridges an interstitial ad from the heytap mobad SDK into the openadsdk mediation framework as a
 * custom interstitial loader. load builds an InterstitialAd from the configured slot id inside a
 * block handed to OppoThreadUtils.runOnThreadPool, and attaches a listener that turns each SDK
 * event into the matching call* notification. showAd later displays that same instance. The
 * interstitialAd and isAdLoaded fields carry state from load into showAd, isReadyCondition,
 * receiveBidResult and onDestroy, so those methods find no ad until a load has created one. Bid
 * outcomes are forwarded through OppoBiddingHelper only when the ad implements IBidding.
 */
package com.evdatia.tools.ad.oppo

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.heytap.msp.mobad.api.ad.IBidding
import com.heytap.msp.mobad.api.ad.InterstitialAd
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener
import com.evdatia.tools.utils.LogUtils

class OppoCustomInterstitialAdapter : MediationCustomInterstitialLoader() {
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned only when load receives an Activity as its context and never cleared, so a later
     * load with a non-Activity context reuses the Activity from an earlier load.
     */
    private var activity: Activity? = null
    /**
     * Set true only in onAdReady and reset to false at the start of each load, so isReadyCondition
     * cannot report the new ad as ready before its onAdReady arrives.
     */
    private var isAdLoaded = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        OppoThreadUtils.runOnThreadPool {
            try {
                if (context is Activity) {
                    this.activity = context
                }
                
                // InterstitialAd is constructed from an Activity. If neither this load's context
                // nor an earlier one was an Activity, the load fails with code -1 before any SDK
                // call is made.
                if (this.activity == null) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom show error activity is null")
                    callLoadFail(-1, "activity is null")
                    return@runOnThreadPool
                }

                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom load: adUnitId = $adUnitId")
                
                interstitialAd = InterstitialAd(this.activity, adUnitId)
                isAdLoaded = false

                // The listener is attached before loadAd is called, so the load result reaches
                // these callbacks. Both onAdFailed overloads end in callLoadFail.
                interstitialAd?.setAdListener(object : IInterstitialAdListener {
                    override fun onAdShow() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom ad show")
                        callInterstitialShow()
                    }

                    override fun onAdFailed(code: Int, msg: String) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom load error code=$code msg=$msg")
                        callLoadFail(code, msg)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onAdFailed(errMsg: String?) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom load error errMsg=$errMsg")
                        // The deprecated overload carries no code, so it reports -1, and a null
                        // message becomes "unknown".
                        callLoadFail(-1, errMsg ?: "unknown")
                    }

                    override fun onAdReady() {
                        // The ready flag is set before success is reported, so isReadyCondition
                        // already sees it when the mediation layer reacts to callLoadSuccess.
                        isAdLoaded = true
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom load success")
                        // When getBiddingType() returns 1, the eCPM is sent as the price: a
                        // getECPM() of 150 becomes callLoadSuccess(150.0), and a null ad gives
                        // 0.0. Otherwise success is reported without a price.
                        if (isClientBidding()) {
                            val price = interstitialAd?.getECPM() ?: 0
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom bidding load success price=$price")
                            callLoadSuccess(price.toDouble())
                        } else {
                            callLoadSuccess()
                        }
                    }

                    override fun onAdClick() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom ad click")
                        callInterstitialAdClick()
                    }

                    override fun onAdClose() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom ad close")
                        callInterstitialClosed()
                    }
                })

                interstitialAd?.loadAd()
            } catch (e: Exception) {
                // Any exception thrown while building or loading the ad, including from the SDK
                // constructor, becomes a load failure with code -1 and the exception's message.
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    internal fun isClientBidding(): Boolean {
        return getBiddingType() == 1
    }

    override fun showAd(activity: Activity) {
        // The activity argument is not used; the ad shows with the Activity captured in load. If
        // load never created an ad, nothing is shown and no callback is sent.
        OppoThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom showAd: show interstitial ad")
            interstitialAd?.showAd()
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        // The superclass is told first. The result then goes to the SDK only if an ad exists and
        // implements IBidding; otherwise the method returns after logging.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom bidding: win=$win ,price=$winnerPrice ,loseReason=$loseReason")
        val biddingAd = interstitialAd as? IBidding ?: return
        // The settlement price is set on both win and loss, before notifyWin or notifyLoss, and
        // winnerPrice is passed unchanged to each call.
        OppoBiddingHelper.setSettlementPrice("EvdaTia.Tools.Init.AdLoad.Insert", biddingAd, winnerPrice)
        if (win) {
            OppoBiddingHelper.notifyWin("EvdaTia.Tools.Init.AdLoad.Insert", biddingAd, winnerPrice)
        } else {
            OppoBiddingHelper.notifyLoss("EvdaTia.Tools.Init.AdLoad.Insert", biddingAd, winnerPrice, loseReason)
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Ready only when an ad exists and onAdReady has fired since the last load began; every
        // other state maps to AD_IS_EXPIRED.
        return if (interstitialAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun onDestroy() {
        try {
            // A failure here is only logged. If destroyAd throws, the assignment to null below is
            // skipped and the reference is kept.
            interstitialAd?.destroyAd()
            interstitialAd = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "oppo custom ad destroy: ${e.message}")
        }
    }
}
