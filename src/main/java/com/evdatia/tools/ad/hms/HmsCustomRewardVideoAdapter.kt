/*
 * Bridges a Huawei reward ad into the mediation SDK's custom reward-video loader. load builds the
 * ad on a pool thread and stores it together with a loaded flag. showAd plays it on the UI thread
 * only when that flag is set, and isReadyCondition reads the same pair. receiveBidResult reports
 * the auction outcome back on the stored ad. The listeners turn Huawei callbacks into the loader's
 * call* methods, and onDestroy clears the shared state so later show, ready and bid calls find no
 * ad.
 */
package com.evdatia.tools.ad.hms

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.evdatia.tools.utils.LogUtils

import java.util.concurrent.TimeUnit

/**
 * 华为自定义激励视频适配器
 */
class HmsCustomRewardVideoAdapter : MediationCustomRewardVideoLoader() {

    /**
     * Holds the ad from the latest load. It is replaced on each load, cleared by onDestroy, and
     * read by show, the ready check and bid reporting.
     */
    private var rewardAd: RewardAd? = null
    /**
     * Set only by the load listener's success callback, and reset at the start of each load and on
     * destroy, so a true value never belongs to an earlier ad.
     */
    private var isAdLoaded: Boolean = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HmsThreadUtils.runOnThreadPool {
            try {
                val rewardAdUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val isClientBidding = isClientBidding()
                LogUtils.d(
                    LOG_TAG,
                    "huawei custom load: adUnitId = $rewardAdUnitId, bidding = $isClientBidding"
                )
                // If the slot id is missing, the !! throws; the catch below reports that as load
                // failure -1 instead of letting it escape the pool task.
                val adParam = HmsBiddingHelper.buildAdParam(rewardAdUnitId!!, isClientBidding)
                val rewardedAd = RewardAd(context, rewardAdUnitId)
                // Stored before loadAd so that the success callback can read biddingInfo through
                // the field.
                this.rewardAd = rewardedAd
                // Reset so that a ready check made between a new load and its callback does not
                // report the previous ad as ready.
                isAdLoaded = false
                rewardedAd.loadAd(adParam, object : RewardAdLoadListener() {

                    override fun onRewardedLoaded() {
                        isAdLoaded = true
                        // 回调加载成功
                        val price = if (isClientBidding) HmsBiddingHelper.getBiddingPrice(rewardAd?.biddingInfo) else 0.0
                        LogUtils.d(LOG_TAG, "huawei custom bidding: $price")
                        if (isClientBidding) {
                            callLoadSuccess(price)
                        } else {
                            callLoadSuccess()
                        }
                        // 视频缓存
                        callAdVideoCache()
                    }

                    override fun onRewardAdFailedToLoad(errorCode: Int) {
                        // The Huawei error code is passed through unchanged as the failure code.
                        callLoadFail(errorCode, "errorCode: $errorCode")
                    }
                })
            } catch (e: Exception) {
                LogUtils.d(LOG_TAG, "huawei custom load exception: ${e.message}")
                // -1 marks failures thrown while building the request, as distinct from codes
                // reported by the load listener.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun showAd(activity: Activity) {
        // 展示广告
        HmsThreadUtils.runOnUIThreadByThreadPool {
            // If the ad is missing or not yet loaded, nothing is shown and no mediation callback
            // fires; only a log line is written.
            if (rewardAd != null && isAdLoaded) {
                LogUtils.d(LOG_TAG, "huawei custom showAd: show reward video ad")
                rewardAd?.show(activity, object : RewardAdStatusListener() {

                    override fun onRewardAdOpened() {
                        callRewardVideoAdShow()
                    }

                    override fun onRewardAdFailedToShow(errorCode: Int) {
                        callLoadFail(errorCode, "show failed: $errorCode")
                    }

                    override fun onRewardAdClosed() {
                        callRewardVideoAdClosed()
                    }

                    override fun onRewarded(reward: Reward) {
                        // Every Huawei reward is reported as verified, with the reward's name and
                        // amount and no custom data.
                        callRewardVideoRewardVerify(object : MediationRewardItem {

                            override fun rewardVerify(): Boolean = true

                            override fun getRewardName(): String = reward.name

                            override fun getAmount(): Float = reward.amount

                            override fun getCustomData(): Map<String, Any>? = null
                        })
                    }
                })
            } else {
                LogUtils.d(LOG_TAG, "huawei custom showAd: ad not loaded")
            }
        }
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // The check is posted to the pool and the caller blocks for up to 800 ms. A timeout, an
        // interruption, any other exception or a null result all map to not ready.
        val future = HmsThreadUtils.runOnThreadPool {
            if (rewardAd != null && isAdLoaded) {
                AdIsReadyStatus.AD_IS_READY
            } else {
                AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        return try {
            future.get(800, TimeUnit.MILLISECONDS) ?: AdIsReadyStatus.AD_IS_NOT_READY
        } catch (e: Exception) {
            e.printStackTrace()
            AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        price: Double,
        reason: Int,
        map: Map<String?, Any?>?
    ) {
        super.receiveBidResult(win, price, reason, map)
        // Reasons 1 and 2 are logged as low price and timeout; any other reason is logged as its
        // raw number.
        LogUtils.d(
            LOG_TAG,
            "huawei custom bidding : $win ,price : $price ,failMsg : ${
                when (reason) {
                    1 -> "price low"
                    2 -> "overtime"
                    else -> reason
                }
            }"
        )
        // If no ad was loaded, or onDestroy has run, the result is only logged and nothing is sent
        // to Huawei.
        val ad = rewardAd ?: run {
            LogUtils.e(LOG_TAG, "huawei custom bidding: reward ad is null")
            return
        }
        if (win) {
            ad.sendBiddingSuccess(
                HmsBiddingHelper.buildWinInfo(price),
                HmsBiddingHelper.createReportUrlListener(LOG_TAG)
            )
        } else {
            // The loss info carries both the price and the reason code.
            ad.sendBiddingFailed(
                HmsBiddingHelper.buildLossInfo(price, reason),
                HmsBiddingHelper.createReportUrlListener(LOG_TAG)
            )
        }
    }

    override fun onDestroy() {
        try {
            // Clearing both fields makes later showAd, isReadyCondition and receiveBidResult act
            // as if nothing had been loaded.
            rewardAd = null
            isAdLoaded = false
        } catch (e: Exception) {
            LogUtils.d(LOG_TAG, "huawei custom ad destroy")
        }
    }

    /**
     * A bidding type of 1 is treated as client bidding. It decides whether load reports a price
     * with success.
     */
    fun isClientBidding(): Boolean = getBiddingType() == 1

    companion object {
        private const val LOG_TAG: String = "EvdaTia.Tools.Init.AdLoad.Video"
    }
}
