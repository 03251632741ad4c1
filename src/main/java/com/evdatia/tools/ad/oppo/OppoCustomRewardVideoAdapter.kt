/*
 * Bridges a reward video ad from the heytap mobad SDK into the openadsdk mediation framework as a
 * custom reward video loader. load creates a RewardVideoAd whose listener translates SDK events
 * into call* notifications. A load success becomes callLoadSuccess followed by callAdVideoCache.
 * Playback start, completion, close and click map to the matching reward video calls, and each
 * onReward becomes a reward verification. rewardVideoAd and isAdLoaded are shared by load, showAd,
 * isReadyCondition, receiveBidResult and onDestroy, and both showAd and isReadyCondition also
 * check the SDK's own isReady before treating the ad as usable.
 */
package com.evdatia.tools.ad.oppo

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.heytap.msp.mobad.api.ad.IBidding
import com.heytap.msp.mobad.api.ad.RewardVideoAd
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener
import com.heytap.msp.mobad.api.params.RewardVideoAdParams
import com.evdatia.tools.utils.LogUtils

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class OppoCustomRewardVideoAdapter : MediationCustomRewardVideoLoader() {
    private var rewardVideoAd: RewardVideoAd? = null
    /**
     * Set true in onAdSuccess and reset only in onDestroy, since a new load does not clear it. For
     * that reason isReadyCondition also requires the SDK's isReady for the current ad.
     */
    private var isAdLoaded = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        OppoThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom load: adUnitId = $adUnitId")
                
                // The context is passed to RewardVideoAd as given, so no Activity is needed to
                // load. The listener is supplied to the constructor, so it is in place before
                // loadAd runs.
                rewardVideoAd = RewardVideoAd(context, adUnitId, object : IRewardVideoAdListener {
                    override fun onAdSuccess() {
                        // Readiness is recorded before any success call. When getBiddingType()
                        // returns 1, the eCPM goes out as the price: 200 becomes
                        // callLoadSuccess(200.0), and a null ad gives 0.0. callAdVideoCache
                        // follows callLoadSuccess in both branches.
                        isAdLoaded = true
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom load success")
                        if (isClientBidding()) {
                            val price = rewardVideoAd?.getECPM() ?: 0
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom bidding load success price=$price")
                            callLoadSuccess(price.toDouble())
                        } else {
                            callLoadSuccess()
                        }
                        callAdVideoCache()
                    }

                    override fun onAdFailed(code: Int, msg: String) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom load error code=$code msg=$msg")
                        callLoadFail(code, msg)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onAdFailed(errMsg: String?) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom load error errMsg=$errMsg")
                        // The deprecated overload has no code, so it reports -1, and a null
                        // message becomes "unknown".
                        callLoadFail(-1, errMsg ?: "unknown")
                    }

                    override fun onAdClick(currentPosition: Long) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom ad click")
                        callRewardVideoAdClick()
                    }

                    override fun onVideoPlayStart() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom video play start")
                        // The mediation show event is sent when playback starts, not when showAd
                        // is called.
                        callRewardVideoAdShow()
                    }

                    override fun onVideoPlayComplete() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom video play complete")
                        callRewardVideoComplete()
                    }

                    override fun onVideoPlayError(msg: String) {
                        // A playback error is only logged and sends no mediation callback.
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom video play error: $msg")
                    }

                    override fun onVideoPlayClose(currentPosition: Long) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom video play close")
                        callRewardVideoAdClosed()
                    }

                    override fun onLandingPageOpen() {
                        // The two landing page events are only logged.
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom landing page open")
                    }

                    override fun onLandingPageClose() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom landing page close")
                    }

                    override fun onReward(vararg objects: Any?) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom onReward")
                        // Every onReward is passed on as a verified reward with an empty name,
                        // amount 0, no custom data and rewardVerify true. The objects the SDK
                        // supplies with the event are ignored.
                        callRewardVideoRewardVerify(object : MediationRewardItem {
                            override fun getRewardName(): String {
                                return ""
                            }

                            override fun getAmount(): Float {
                                return 0F
                            }

                            override fun getCustomData(): Map<String, Any>? {
                                return null
                            }

                            override fun rewardVerify(): Boolean {
                                return true
                            }
                        })
                    }
                })

                // The fetch timeout is 3 * 1000L, which is 3000 ms handed to the SDK through the
                // params builder.
                val params = RewardVideoAdParams.Builder()
                    .setFetchTimeout(3 * 1000L)
                    .build()
                
                rewardVideoAd?.loadAd(params)
            } catch (e: Exception) {
                // Any exception thrown while constructing or loading becomes a load failure with
                // code -1 and the exception's message.
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        // The activity argument is ignored. The ad is shown only if it exists and the SDK reports
        // isReady; otherwise the call just logs and the mediation layer receives no callback.
        OppoThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom showAd: show reward video ad")
            if (rewardVideoAd != null && rewardVideoAd!!.isReady) {
                rewardVideoAd?.showAd()
            } else {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom showAd: ad not ready")
            }
        }
    }

    fun isClientBidding(): Boolean {
        return getBiddingType() == 1
    }

    // Readiness is checked on the worker pool and waited for at most 800 ms.
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        try {
            // AD_IS_READY needs all three conditions: an ad is present, onAdSuccess has fired, and
            // the SDK reports isReady. If get times out after 800 ms it throws TimeoutException,
            // which lands in the catch, so a slow check reads as AD_IS_NOT_READY, as does a null
            // result.
            return OppoThreadUtils.runOnThreadPool(Callable<MediationConstant.AdIsReadyStatus> {
                if (rewardVideoAd != null && isAdLoaded && rewardVideoAd!!.isReady == true) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else {
                    MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                }
            }).get(800L, TimeUnit.MILLISECONDS) ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom bidding: win=$win ,price=$winnerPrice ,loseReason=$loseReason")
        // The superclass is told first. The result then reaches the SDK only when an ad exists and
        // implements IBidding.
        val biddingAd = rewardVideoAd as? IBidding ?: return
        // The settlement price is set for both outcomes, before notifyWin or notifyLoss, using the
        // same winnerPrice.
        OppoBiddingHelper.setSettlementPrice("EvdaTia.Tools.Init.AdLoad.Video", biddingAd, winnerPrice)
        if (win) {
            OppoBiddingHelper.notifyWin("EvdaTia.Tools.Init.AdLoad.Video", biddingAd, winnerPrice)
        } else {
            OppoBiddingHelper.notifyLoss("EvdaTia.Tools.Init.AdLoad.Video", biddingAd, winnerPrice, loseReason)
        }
    }

    override fun onDestroy() {
        try {
            // The ad reference and the ready flag are cleared together. If destroyAd throws, both
            // assignments are skipped and the failure is only logged.
            rewardVideoAd?.destroyAd()
            rewardVideoAd = null
            isAdLoaded = false
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "oppo custom ad destroy: ${e.message}")
        }
    }
}
