/*
 * Bridges a Huawei splash ad into the mediation SDK's custom splash loader. load creates the ad on
 * a pool thread, attaches a splash listener for errors and dismissal, sets the request parameters
 * and starts loading. A confirmed load sets the loaded flag and reports success to the mediation
 * SDK, with or without a price. showAd later moves the ad's splash view into the host container on
 * the UI thread and starts display. receiveBidResult reports the auction outcome on the same
 * stored ad, and onDestroy clears the ad and the flag that the other methods check.
 */
package com.evdatia.tools.ad.hms

import android.content.Context
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.splash.SplashAd
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.listener.SplashListener
import com.huawei.hms.ads.splash.listener.SplashLoadListener
import com.evdatia.tools.utils.LogUtils

/**
 * 华为自定义开屏适配器
 */
class HmsCustomSplashAdapter : MediationCustomSplashLoader() {

    /**
     * Holds the ad from the latest load. The load callback, showAd, bid reporting and the ready
     * check all read it, and onDestroy clears it.
     */
    private var splashAd: SplashAd? = null
    /**
     * Set only after the ad itself confirms that it is loaded; cleared on destroy.
     */
    private var isAdLoaded: Boolean = false

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HmsThreadUtils.runOnThreadPool {
            try {
                val splashAdUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                val isClientBidding = isClientBidding()
                LogUtils.d(
                    LOG_TAG,
                    "huawei custom load: adUnitId = $splashAdUnitId, bidding = $isClientBidding"
                )
                // If the slot id is missing, the !! throws, and the catch below turns that into
                // load failure -1.
                val adParam = HmsBiddingHelper.buildAdParam(splashAdUnitId!!, isClientBidding)

                LogUtils.d(LOG_TAG, "huawei custom splash ad start")
                val ad = SplashAd(context)
                ad.setAudioFocusType(1)
                // The splash listener is attached before the request starts, so its error and
                // dismiss callbacks are in place for the whole life of the ad.
                ad.setSplashListener(object : SplashListener {
                    override fun onAdShowStart() {
                        LogUtils.e(LOG_TAG, "huawei custom splash ad show start")
                    }

                    override fun onAdError(errorCode: Int) {
                        LogUtils.e(LOG_TAG, "huawei custom splash show error: $errorCode")
                        // Errors are reported with the Huawei code and a fixed message, through
                        // the same failure call that load errors use.
                        callLoadFail(errorCode, "huawei error")
                    }

                    override fun onAdDismissed() {
                        LogUtils.e(LOG_TAG, "huawei custom splash ad dismissed")
                        callSplashAdDismiss()
                    }
                })
                // Stored before loadAd so that the load callback, and later the show and bid
                // calls, reach this instance through the field.
                splashAd = ad
                ad.setAdParam(splashAdUnitId, 1, adParam)
                splashAd?.loadAd(object : SplashLoadListener {

                    override fun onAdLoaded() {
                        // Success is reported only if the ad still exists and itself reports
                        // loaded. Otherwise the callback reports neither success nor failure.
                        if (splashAd != null && splashAd?.isLoaded() == true) {
                            isAdLoaded = true
                            LogUtils.d(LOG_TAG, "huawei custom load: splash ad loaded")
                            // With client bidding, the price is read from the ad's bidding info
                            // and passed to callLoadSuccess. Otherwise 0.0 is only logged.
                            val price = if (isClientBidding) HmsBiddingHelper.getBiddingPrice(splashAd?.biddingInfo) else 0.0
                            LogUtils.d(LOG_TAG, "huawei custom bidding: $price")
                            if (isClientBidding) {
                                callLoadSuccess(price)
                            } else {
                                callLoadSuccess()
                            }
                        }
                    }

                    override fun onAdFailed(errorCode: Int) {
                        LogUtils.d(LOG_TAG, "huawei custom load: splash error: $errorCode")
                        callLoadFail(errorCode, "errorCode: $errorCode")
                    }
                })
            } catch (e: Exception) {
                LogUtils.d(LOG_TAG, "huawei custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // Answers straight from the fields, with no pool hop. Anything short of a stored, loaded
        // ad is reported as expired rather than not ready.
        return if (splashAd != null && isAdLoaded) {
            AdIsReadyStatus.AD_IS_READY
        } else {
            AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    override fun showAd(viewGroup: ViewGroup) {
        // 必须在主线程执行UI操作
        HmsThreadUtils.runOnUIThreadByThreadPool {
            LogUtils.d(LOG_TAG, "huawei custom showAd: attach splash view and show")
            val ad = splashAd
            // Checks the ad's own isLoaded rather than the flag; a failed check only logs and
            // returns, with no callback.
            if (ad == null || !ad.isLoaded()) {
                LogUtils.e(LOG_TAG, "huawei custom showAd: ad not loaded")
                return@runOnUIThreadByThreadPool
            }
            try {
                val splashView = ad.getSplashView()
                // Click and show events come from this display listener on the splash view, not
                // from the splash listener set during load.
                splashView.setAdDisplayListener(object : SplashAdDisplayListener() {
                    override fun onAdClick() {
                        LogUtils.w(LOG_TAG, "huawei custom adClick")
                        callSplashAdClicked()
                    }

                    override fun onAdShowed() {
                        LogUtils.w(LOG_TAG, "huawei custom adShowed")
                        callSplashAdShow()
                    }
                })
                // A view can have only one parent and addView throws if it already has one, so the
                // splash view is detached from any earlier container first.
                val parent = splashView.parent
                (parent as? ViewGroup)?.removeView(splashView)
                splashView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Clears the host container so that the full-size splash view is its only child.
                viewGroup.removeAllViews()
                viewGroup.addView(splashView)
                ad.showAd(false)
                LogUtils.d(LOG_TAG, "huawei custom showAd: success")
            } catch (e: Exception) {
                // Exceptions while attaching or showing are only logged; no failure is sent to the
                // mediation SDK.
                LogUtils.e(LOG_TAG, "huawei custom showAd error: ${e.message}")
            }
        }
    }

    /**
     * A bidding type of 1 is treated as client bidding. It decides whether load reports a price
     * with success.
     */
    fun isClientBidding(): Boolean = getBiddingType() == 1

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        map: Map<String?, Any?>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        // Reasons 1 and 2 are logged as low price and timeout; any other reason is logged as its
        // raw number.
        LogUtils.d(
            LOG_TAG,
            "huawei custom bidding : $win ,price : $winnerPrice ,failMsg : ${
                when (loseReason) {
                    1 -> "price low"
                    2 -> "overtime"
                    else -> loseReason
                }
            }"
        )
        // If no ad was loaded, or onDestroy has run, the result is only logged and nothing is sent
        // to Huawei.
        val ad = splashAd ?: run {
            LogUtils.e(LOG_TAG, "huawei custom bidding: splash ad is null")
            return
        }
        if (win) {
            ad.sendBiddingSuccess(
                HmsBiddingHelper.buildWinInfo(winnerPrice),
                HmsBiddingHelper.createReportUrlListener(LOG_TAG)
            )
        } else {
            // The loss info carries both the winner's price and the lose reason code.
            ad.sendBiddingFailed(
                HmsBiddingHelper.buildLossInfo(winnerPrice, loseReason),
                HmsBiddingHelper.createReportUrlListener(LOG_TAG)
            )
        }
    }

    override fun onDestroy() {
        try {
            // Clearing both fields makes isReadyCondition report expired, and makes showAd and
            // receiveBidResult return early.
            splashAd = null
            isAdLoaded = false
        } catch (e: Exception) {
            LogUtils.d(LOG_TAG, "huawei custom ad destroy")
        }
    }

    companion object {
        private const val LOG_TAG: String = "EvdaTia.Tools.Init.AdLoad.Splash"
    }
}
