/*
 * Adapts a Mimo SDK reward video ad to the mediation framework's custom reward video loader. load
 * creates a RewardVideoAd from the configured slot id and reports request success with an optional
 * bid price, then marks the ad loaded and cached once its content arrives. showAd plays the stored
 * ad and maps its playback events, including the reward, onto the base class callbacks.
 * isReadyCondition checks the shared rewardVideoAd and isAdLoaded fields inside
 * MimoThreadUtils.runOnThreadPool and waits a bounded time for the answer, and onDestroy clears
 * both fields.
 */
package com.evdatia.tools.ad.mimo

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.miui.zeus.mimo.sdk.ADParams
import com.miui.zeus.mimo.sdk.RewardVideoAd
import com.evdatia.tools.utils.LogUtils
import java.util.concurrent.TimeUnit

/**
 * 穿山甲自定义─小米-激励视频
 */
class MimoCustomRewardVideoAdapter : MediationCustomRewardVideoLoader() {
    private var rewardVideoAd: RewardVideoAd? = null
    /**
     * Set true in onAdLoadSuccess, and cleared at the start of each load and in onDestroy, so
     * readiness reflects only the latest load.
     */
    var isAdLoaded: Boolean = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {

        // The work and any exception stay inside the MimoThreadUtils.runOnThreadPool block; errors
        // reach the framework through callLoadFail(-1, ...).
        MimoThreadUtils.runOnThreadPool {
            try {
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val adInfo = ADParams.Builder().setUpId(adUnitId).build()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom load: adUnitId = $adUnitId")
                rewardVideoAd = RewardVideoAd()
                isAdLoaded = false
                rewardVideoAd!!.loadAd(adInfo, object : RewardVideoAd.RewardVideoLoadListener {
                    // Readiness and callAdVideoCache come from load success. This is separate from
                    // callLoadSuccess, which fires from onAdRequestSuccess.
                    override fun onAdLoadSuccess() {
                        isAdLoaded = true
                        callAdVideoCache()
                    }

                    override fun onAdLoadFailed(errCode: Int, errMsg: String) {
                        callLoadFail(errCode, errMsg)
                    }
                    override fun onAdRequestSuccess() {

                        // With client bidding (bidding type 1), the bid is the "price" value from
                        // mediaExtraInfo; for example, Int 300 becomes 300.0. Otherwise no price
                        // is passed.
                        if (isClientBidding) {
                            val bidPrice = price.toDouble()
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom bidding: $bidPrice")
                            callLoadSuccess(bidPrice)
                        } else {
                            callLoadSuccess()
                        }
                    }
                })
            }catch (e:Exception){
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        MimoThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom showAd: show reward video ad")
            rewardVideoAd?.showAd(activity,object : RewardVideoAd.RewardVideoInteractionListener{
                override fun onAdPresent() {
                    callRewardVideoAdShow()
                }

                override fun onAdClick() {
                    callRewardVideoAdClick()
                }

                override fun onVideoStart() {

                }

                // Both the picture-ad end and the video completion map to callRewardVideoComplete,
                // so either kind of ad reports completion.
                override fun onPicAdEnd() {
                    callRewardVideoComplete()
                }

                override fun onAdDismissed() {
                    callRewardVideoAdClosed()
                }

                override fun onVideoSkip() {
                    callRewardVideoSkippedVideo()
                }

                override fun onVideoPause() {

                }

                override fun onVideoComplete() {
                    callRewardVideoComplete()
                }

                // Playback failures are not forwarded to the framework.
                override fun onAdFailed(errorMsg: String?) {

                }

                override fun onReward() {
                    // The reward item carries an empty name, a zero amount and no custom data, and
                    // rewardVerify always returns true, so the framework treats every onReward as
                    // a verified reward.
                    callRewardVideoRewardVerify(object : MediationRewardItem {
                        override fun getRewardName(): String {
                            return ""
                        }

                        override fun getAmount(): Float {
                            return 0f
                        }

                        override fun getCustomData(): Map<String, Any>?{
                            return null
                        }

                        override fun rewardVerify(): Boolean {
                            return true
                        }

                    })
                }
            })
        }
    }

    val isClientBidding: Boolean
        get() = this.getBiddingType() == 1

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus? {
        // The check is submitted as a task, and its result is read through the returned future.
        val future = MimoThreadUtils.runOnThreadPool<MediationConstant.AdIsReadyStatus?>{
            if (rewardVideoAd != null && isAdLoaded) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        return try {
            // Waits at most 800 ms. A null result, a timeout, an interruption or an exception from
            // the task all yield AD_IS_NOT_READY.
            future.get(800, TimeUnit.MILLISECONDS) ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }catch (e:Exception){
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        adnWinInfo: Map<String, Any>?
    ) {
        // Only the base class sees the auction result; the Mimo ad is not told of a win or loss
        // here.
        super.receiveBidResult(isWin, winnerPrice, loseReason, adnWinInfo)
    }

    override fun onDestroy() {
        try {
            rewardVideoAd?.destroy()
            rewardVideoAd = null
            isAdLoaded = false
        }catch (e:Exception){
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video", "xiaomi custom ad destroy")
        }
    }

    /**
     * Returns 0 when no ad exists, when mediaExtraInfo has no "price" entry, or when the value is
     * neither Long nor Int.
     */
    val price: Long
        get() {
            if (rewardVideoAd == null) {
                return 0
            }
            val extraInfo = rewardVideoAd?.mediaExtraInfo
            val priceObj = extraInfo?.get("price")
            return when (priceObj) {
                is Long -> priceObj
                is Int -> priceObj.toLong()
                else -> 0
            }
        }
}
