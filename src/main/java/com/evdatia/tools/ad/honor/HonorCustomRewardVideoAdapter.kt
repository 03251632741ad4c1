/*
 * Bridges mediation rewarded-video requests to the Honor SDK. load runs on a pool thread and
 * builds a Honor slot with slot id, reward amount and reward name taken from the mediation AdSlot,
 * falling back to defaults. The load listener stores the ad, sets isAdLoaded and reports success,
 * with the ecpm as price under client bidding. showAd runs on the UI thread, attaches an event
 * listener, then shows the ad with a status listener that turns the Honor reward into a verified
 * MediationRewardItem. receiveBidResult forwards win or loss to HonorBiddingHelper. onDestroy
 * releases the ad and clears the loaded flag.
 */
package com.evdatia.tools.ad.honor

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.hihonor.adsdk.base.AdSlot as HonorAdSlot
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener
import com.hihonor.adsdk.base.api.reward.RewardExpressAd
import com.hihonor.adsdk.base.api.reward.RewardItem
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.reward.RewardAdLoad
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义激励视频广告适配器
 */
class HonorCustomRewardVideoAdapter : MediationCustomRewardVideoLoader() {

    /**
     * Written only by the load success callback; show, bid results and teardown all skip when it
     * is null.
     */
    private var rewardExpressAd: RewardExpressAd? = null
    /**
     * Reset at the start of each load and in onDestroy, so isReadyCondition reports expired
     * between requests.
     */
    private var isAdLoaded = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HonorThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                // Non-positive amounts fall back to 1000.0, e.g. 0 gives 1000.0 while 50 gives
                // 50.0; a null name falls back to "reward" on the next line.
                val rewardAmount = if (adSlot.rewardAmount > 0) adSlot.rewardAmount.toDouble() else 1000.0
                val rewardName = adSlot.rewardName ?: "reward"

                val honorAdSlot = HonorAdSlot.Builder()
                    .setSlotId(adUnitId)
                    .setRewardAmount(rewardAmount)
                    .setRewardName(rewardName)
                    .setPreCacheVideo(false)
                    .build()

                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom load: adUnitId = $adUnitId, reward = $rewardAmount/$rewardName")

                isAdLoaded = false

                val rewardAdLoad = RewardAdLoad.Builder()
                    .setRewardAdLoadListener(object : RewardAdLoadListener {
                        override fun onLoadSuccess(ad: RewardExpressAd) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom load success")
                            rewardExpressAd = ad
                            isAdLoaded = true

                            // Under client bidding the ecpm goes out as a Double price, e.g. 200
                            // becomes callLoadSuccess(200.0); otherwise no price is sent.
                            if (isClientBidding()) {
                                val price = ad.ecpm
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom bidding: $price")
                                callLoadSuccess(price.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onFailed(code: String, errorMsg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom load error $code $errorMsg")
                            // Numeric string codes are passed through as Int, e.g. "20001" becomes
                            // 20001; any code that does not parse becomes -1.
                            callLoadFail(code.toIntOrNull() ?: -1, errorMsg)
                        }
                    })
                    .setAdSlot(honorAdSlot)
                    .build()

                rewardAdLoad.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom load exception: ${e.message}")
                // Failures while building the slot or starting the load are reported as code -1
                // with the exception message.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        HonorThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom showAd: show reward video ad")

            // Without a stored ad the request ends here with no mediation callback.
            val ad = rewardExpressAd ?: return@runOnUIThreadByThreadPool

            // Impression and close are also reported from the status listener passed to show, so
            // callRewardVideoAdShow and callRewardVideoAdClosed can each be reached from either
            // listener.
            ad.setAdListener(object : AdListener() {
                override fun onAdClicked() {
                    callRewardVideoAdClick()
                }

                override fun onAdImpression() {
                    callRewardVideoAdShow()
                }

                override fun onAdClosed() {
                    callRewardVideoAdClosed()
                }

                override fun onAdImpressionFailed(code: Int, msg: String) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom impression failed: $code $msg")
                }
            })

            // The close callback runs whatever isVideoEnd is, and video errors are only logged,
            // not reported to mediation.
            ad.show(activity, object : RewardExpressAd.RewardAdStatusListener {
                override fun onRewardAdClosed(isVideoEnd: Boolean) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom reward closed, isVideoEnd = $isVideoEnd")
                    callRewardVideoAdClosed()
                }

                override fun onVideoError(errorCode: Int) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom video error: $errorCode")
                }

                override fun onRewardAdOpened() {
                    callRewardVideoAdShow()
                }

                override fun onRewarded(rewardItem: RewardItem) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom rewarded")
                    // Wraps the Honor reward: amount converted to Float, a null type becomes an
                    // empty name, no custom data, and verification always reported true.
                    callRewardVideoRewardVerify(object : MediationRewardItem {
                        override fun getAmount(): Float = rewardItem.amount.toFloat()
                        override fun getRewardName(): String = rewardItem.type ?: ""
                        override fun getCustomData(): Map<String, Any>? = null
                        override fun rewardVerify(): Boolean = true
                    })
                }
            })
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (rewardExpressAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        map: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)

        // Codes 1 and 2 are turned into text only for logging; notifyLoss gets the raw loseReason
        // along with the winner price.
        val reason = when (loseReason) {
            1 -> "price low"
            2 -> "overtime"
            else -> loseReason
        }

        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom bidding: win = $win, price = $winnerPrice, failMsg = $reason")

        // Bid results are forwarded only when an ad is held, cast to HnClientBidding for the
        // helper.
        rewardExpressAd?.let { ad ->
            if (win) {
                HonorBiddingHelper.notifyWin(ad as HnClientBidding, winnerPrice)
            } else {
                HonorBiddingHelper.notifyLoss(ad as HnClientBidding, winnerPrice, loseReason)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Releasing and clearing both fields makes isReadyCondition report expired afterwards;
            // release errors are logged and swallowed.
            rewardExpressAd?.release()
            rewardExpressAd = null
            isAdLoaded = false
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "honor custom ad destroy")
        }
    }

    private fun isClientBidding(): Boolean {
        // biddingType is inherited from the mediation loader; only 1 selects the client-bidding
        // path in load.
        return biddingType == 1
    }
}
