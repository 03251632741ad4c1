/*
 * Bridges a Mimo SDK interstitial ad into the mediation framework's custom interstitial loader.
 * load builds an ADParams from the configured slot id, requests an InterstitialAd, and reports
 * success or failure through the base class callbacks, adding a bid price when client bidding is
 * on. showAd later displays that stored ad and forwards show, click and close events. The
 * interstitialAd and isAdLoaded fields are shared state: load sets them, isReadyCondition reads
 * them, receiveBidResult reports auction outcomes to the stored ad, and onDestroy releases it, so
 * the other calls only act after a load.
 */
package com.evdatia.tools.ad.mimo

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.miui.zeus.mimo.sdk.ADParams
import com.miui.zeus.mimo.sdk.InterstitialAd
import com.miui.zeus.mimo.sdk.base.BaseAd
import com.evdatia.tools.utils.LogUtils

class MimoCustomInterstitialAdapter : MediationCustomInterstitialLoader() {
    /**
     * Holds the ad from the latest load. It is null before any load and after onDestroy; in that
     * state showAd and receiveBidResult do nothing and price returns 0.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set true only when the Mimo request succeeds, and reset to false at the start of each load
     * so an earlier result cannot make a new request look ready.
     */
    var isAdLoaded: Boolean = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        // The whole load runs inside the MimoThreadUtils.runOnThreadPool block, including its
        // exception handling, so failures reach the framework through callLoadFail rather than
        // being thrown to the caller.
        MimoThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val adInfo = ADParams.Builder().setUpId(adUnitId).build()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "xiaomi custom load: adUnitId = $adUnitId")
                interstitialAd = InterstitialAd()
                isAdLoaded = false
                // The !! cannot fail here because the field was assigned on the previous line.
                interstitialAd!!.loadAd(adInfo, object : InterstitialAd.InterstitialAdLoadListener {
                    override fun onAdLoadSuccess() {}

                    override fun onAdLoadFailed(errorCode: Int, errorMsg: String) {
                        callLoadFail(errorCode, errorMsg)
                    }

                    // Success is reported from onAdRequestSuccess, while onAdLoadSuccess is left
                    // empty. With client bidding, a stored price of Int 150 becomes 150L and is
                    // passed on as 150.0.
                    override fun onAdRequestSuccess() {
                        isAdLoaded = true
                        if (isClientBidding) {
                            val bidPrice = price.toDouble()
                            LogUtils.d(
                                "EvdaTia.Tools.Init.AdLoad.Insert",
                                "xiaomi custom bidding: $bidPrice"
                            )
                            callLoadSuccess(bidPrice)
                        } else {
                            callLoadSuccess()
                        }
                    }
                })
            } catch (e: Exception) {
                LogUtils.d(
                    "EvdaTia.Tools.Init.AdLoad.Insert",
                    "xiaomi custom load exception: ${e.message}"
                )
                // Any exception while building the params or starting the request is reported with
                // code -1.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        MimoThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "xiaomi custom showAd: show interstitial ad")
            interstitialAd?.showAd(
                activity,
                object : InterstitialAd.InterstitialAdInteractionListener {
                    override fun onAdShow() {
                        callInterstitialShow()
                    }

                    override fun onAdClick() {
                        callInterstitialAdClick()
                    }

                    override fun onAdClosed() {
                        callInterstitialClosed()
                    }

                    override fun onVideoStart() {}

                    override fun onVideoPause() {}

                    override fun onVideoResume() {}

                    override fun onVideoEnd() {}

                    // A render failure during show is reported through the load-fail callback.
                    override fun onRenderFail(errCode: Int, errorMsg: String) {
                        callLoadFail(errCode, errorMsg)
                    }
                }
            )
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        adnWinInfo: Map<String, Any>?
    ) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, adnWinInfo)
        // Reason 1 is logged as "price low" and 2 as "overtime"; any other code is logged as its
        // number.
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Insert", "xiaomi custom bidding : $isWin" + " ,price : $winnerPrice" + " ,failMsg : ${
                when (loseReason) {
                    1 -> "price low"
                    2 -> "overtime"
                    else -> loseReason
                }
            }"
        )
        if (interstitialAd != null) {
            if (isWin) {
                // The winning price is truncated by toLong, so 12.9 is reported as 12.
                interstitialAd?.win(winnerPrice.toLong())
            } else {
                // On a loss, the map always carries LOSS_REASON TYPE_LOWER_OTHER_BIDDER_PRICE and
                // ADN_ID 1, whatever loseReason was passed in.
                val map = HashMap<String, Any>()
                map[BaseAd.IBidding.WIN_PRICE] = winnerPrice.toLong()
                map[BaseAd.IBidding.LOSS_REASON] = BaseAd.LossReason.TYPE_LOWER_OTHER_BIDDER_PRICE
                map[BaseAd.IBidding.ADN_ID] = 1
                interstitialAd?.loss(map)
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus? {
        // After onDestroy the ad is null, so this reports AD_IS_EXPIRED even though onDestroy does
        // not clear isAdLoaded.
        return if (interstitialAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun onDestroy() {
        try {
            interstitialAd?.destroy()
            interstitialAd = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "xiaomi custom ad destroy")
        }
    }

    /**
     * True only when the framework's bidding type is 1; any other value takes the plain
     * callLoadSuccess path.
     */
    val isClientBidding: Boolean
        get() = this.getBiddingType() == 1

    /**
     * Reads the "price" entry of the ad's mediaExtraInfo. A missing ad, a missing entry, or a
     * value that is neither Long nor Int gives 0.
     */
    val price: Long
        get() {
            if (interstitialAd == null) {
                return 0
            }
            val extraInfo = interstitialAd?.mediaExtraInfo
            val priceObj = extraInfo?.get("price")
            return when (priceObj) {
                is Long -> priceObj
                is Int -> priceObj.toLong()
                else -> 0
            }
        }
}
