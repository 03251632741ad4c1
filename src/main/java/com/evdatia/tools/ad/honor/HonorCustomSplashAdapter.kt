/*
 * Acts as a custom splash network inside GroMore mediation, loading an ad through the Honor SDK
 * and relaying its lifecycle back to GroMore. load builds an Honor slot from the configured
 * network slot ID, stores the returned SplashExpressAd, flags success, then reports success with
 * or without an eCPM depending on the bidding type. isReadyCondition, showAd, receiveBidResult and
 * onDestroy all read that stored ad, so they act only after a successful load and before onDestroy
 * clears it. Honor impression, click, skip and close events are mapped to GroMore's show, click
 * and dismiss calls.
 */
package com.evdatia.tools.ad.honor

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener
import com.hihonor.adsdk.base.api.splash.SplashExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.splash.SplashAdLoad
import com.evdatia.tools.utils.LogUtils

/**
 * 头条 GroMore 自定义开屏 ADN：通过 Honor SDK 加载开屏广告，并把展示、点击、关闭等事件转发给头条。
 */
class HonorCustomSplashAdapter : MediationCustomSplashLoader() {

    /**
     * Set on load success and cleared by onDestroy; every later use checks it for null first.
     */
    private var splashExpressAd: SplashExpressAd? = null
    /**
     * Kept alongside splashExpressAd so readiness needs both a stored ad and a completed load.
     */
    private var isAdLoaded: Boolean = false

    override fun load(context: Context, adSlot: AdSlot, mediationCustomServiceConfig: MediationCustomServiceConfig) {
        HonorThreadUtils.runOnThreadPool {
            try {
                // The Honor slot ID is the slot configured for this network in the mediation
                // settings.
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val slot = com.hihonor.adsdk.base.AdSlot.Builder()
                    .setSlotId(adUnitId)
                    .setLoadType(0)
                    .build()

                LogUtils.d(TAG, "honor custom load: adUnitId = $adUnitId")
                // Cleared before each request so an earlier success cannot make isReadyCondition
                // report ready while this load is pending.
                isAdLoaded = false

                SplashAdLoad.Builder()
                    .setSplashAdLoadListener(object : SplashAdLoadListener {
                        override fun onLoadSuccess(ad: SplashExpressAd) {
                            LogUtils.d(TAG, "honor custom load success")
                            splashExpressAd = ad
                            isAdLoaded = true
                            // 注册事件监听，转发到头条 callSplashAdShow / callSplashAdDismiss / callSplashAdClicked
                            ad.setAdListener(object : AdListener() {
                                override fun onAdImpression() {
                                    callSplashAdShow()
                                }

                                override fun onAdClicked() {
                                    callSplashAdClicked()
                                }

                                // A skip ends the splash just like a close, so both report a
                                // dismiss to GroMore; the skip type is only logged.
                                override fun onAdSkip(type: Int) {
                                    LogUtils.d(TAG, "honor custom ad skip: $type")
                                    callSplashAdDismiss()
                                }

                                override fun onAdClosed() {
                                    callSplashAdDismiss()
                                }

                                // A failed impression is only logged, so GroMore gets no show
                                // callback in this case.
                                override fun onAdImpressionFailed(code: Int, msg: String) {
                                    LogUtils.d(TAG, "honor custom impression failed: $code $msg")
                                }
                            })

                            // With client bidding the Honor eCPM goes back with the success call
                            // so GroMore can compare prices; otherwise success carries no price.
                            if (isClientBidding()) {
                                // 客户端竞价：把 ecpm 回传给头条 GroMore
                                val ecpm = ad.ecpm
                                LogUtils.d(TAG, "honor custom bidding: $ecpm")
                                callLoadSuccess(ecpm)
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onFailed(code: String, errorMsg: String) {
                            LogUtils.d(TAG, "honor custom load error $code $errorMsg")
                            // The Honor error code is a string while callLoadFail takes an int:
                            // "40001" becomes 40001, and a non-numeric code such as "timeout"
                            // falls back to -1.
                            val intCode = code.toIntOrNull() ?: -1
                            callLoadFail(intCode, errorMsg)
                        }
                    })
                    .setAdSlot(slot)
                    .build()
                    .loadAd()
            } catch (e: Exception) {
                LogUtils.d(TAG, "honor custom load exception: ${e.message}")
                // Any exception while building or starting the request is reported as a load
                // failure with code -1, so GroMore gets a result either way.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // After onDestroy nulls the ad this returns expired even though isAdLoaded stays true.
        return if (splashExpressAd != null && isAdLoaded) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    /**
     * 把 Honor 开屏广告视图放入传入的容器。
     */
    override fun showAd(viewGroup: ViewGroup) {
        HonorThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d(TAG, "honor custom showAd: show splash ad")
            // Without a loaded ad nothing is shown and the container is left untouched.
            val ad = splashExpressAd ?: return@runOnUIThreadByThreadPool
            try {
                val adView = ad.getExpressAdView()
                // An Android view can have only one parent and addView throws if it already has
                // one, so the ad view is detached from any earlier container first.
                if (adView.parent is ViewGroup) {
                    (adView.parent as ViewGroup).removeAllViews()
                }
                viewGroup.removeAllViews()
                viewGroup.addView(adView)
            } catch (e: Exception) {
                LogUtils.e(TAG, "honor custom add splash view error: ${e.message}")
            }
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        map: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        // Lose reason 1 is logged as price low, 2 as overtime, and any other value as its number.
        LogUtils.d(TAG, "honor custom bidding: win = $win, price = $winnerPrice, failMsg = ${
            when (loseReason) {
                1 -> "price low"
                2 -> "overtime"
                else -> loseReason
            }
        }")
        // The result is passed on to Honor only while an ad is held; the winning price is sent for
        // both win and loss.
        if (splashExpressAd != null) {
            if (win) {
                HonorBiddingHelper.notifyWin(splashExpressAd as HnClientBidding, winnerPrice)
            } else {
                HonorBiddingHelper.notifyLoss(splashExpressAd as HnClientBidding, winnerPrice, loseReason)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Release happens before the reference is cleared; if release throws, the reference is
            // kept and the exception is only logged.
            splashExpressAd?.release()
            splashExpressAd = null
        } catch (e: Exception) {
            LogUtils.d(TAG, "honor custom ad destroy")
        }
    }

    // 竞价类型 1 为客户端竞价
    private fun isClientBidding(): Boolean = biddingType == 1

    private companion object {
        const val TAG = "EvdaTia.Tools.Init.AdLoad.Splash"
    }
}
