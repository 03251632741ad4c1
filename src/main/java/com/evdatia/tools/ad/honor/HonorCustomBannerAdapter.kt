/*
 * Bridges a Honor banner into a mediation custom banner slot. load checks the sub-type, sizes a
 * Honor slot and starts the Honor loader inside HonorThreadUtils.runOnThreadPool. The success
 * callback stores the banner, wires its click, impression and close events to the mediation
 * callbacks, and posts showBannerAd to HonorThreadUtils.runOnUIThread to place the banner view in
 * a FrameLayout. getAdView and isReadyCondition read that container and the stored banner.
 * receiveBidResult passes the auction outcome back to the banner through HonorBiddingHelper, and
 * onDestroy releases the banner and drops both references.
 */
package com.evdatia.tools.ad.honor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.hihonor.adsdk.banner.api.BannerAdLoad
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener
import com.hihonor.adsdk.base.api.banner.BannerExpressAd
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.callback.AdListener
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义横幅广告
 *
 */
class HonorCustomBannerAdapter : MediationCustomBannerLoader() {
    /**
     * Stays null until onLoadSuccess runs. showBannerAd, isReadyCondition, receiveBidResult and
     * onDestroy all read it, and onDestroy clears it.
     */
    var bannerExpressAd: BannerExpressAd? = null
    /**
     * Created only inside showBannerAd and cleared in onDestroy. While it is null, getAdView
     * returns null and isReadyCondition reports the ad as expired.
     */
    private var adContainer: FrameLayout? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        // All loading work, including the sub-type check, runs inside this block. Every failure
        // path therefore reports through callLoadFail from inside the block rather than throwing
        // to the caller.
        HonorThreadUtils.runOnThreadPool {
            try {
                // 检查广告子类型，横幅广告类型为3
                if (mediationCustomServiceConfig.subAdtype != 3) {
                    // Any sub-type other than 3 ends the load here, before a Honor slot is built.
                    callLoadFail(0, "unsupport_ad_sub_type")
                    return@runOnThreadPool
                }
                // 获取广告位ID和尺寸
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                // A slot with no accepted width falls back to 1280 (640 * 2), and one with no
                // height falls back to 720. A slot with width 360 and height 0 becomes 360x720.
                val adWidth = if (adSlot.expressViewAcceptedWidth > 0) {
                    adSlot.expressViewAcceptedWidth.toInt()
                } else {
                    640 * 2
                }
                val adHeight = if (adSlot.expressViewAcceptedHeight > 0) {
                    adSlot.expressViewAcceptedHeight.toInt()
                } else {
                    720
                }
                // 创建Honor广告位
                val hAdSlot = com.hihonor.adsdk.base.AdSlot.Builder()
                    .setSlotId(adUnitId)
                    .setWidth(adWidth)
                    .setHeight(adHeight)
                    .build()

                LogUtils.d(
                    "EvdaTia.Tools.Init.AdLoad.Banner",
                    "honor custom load: adUnitId = $adUnitId, size = ${adWidth}x$adHeight"
                )

                // 创建Honor广告加载器
                val hLoader = BannerAdLoad.Builder()
                    .setBannerAdLoadListener(object : BannerAdLoadListener {
                        override fun onLoadSuccess(ad: BannerExpressAd) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom load success")
                            // The banner is stored before the listener and view are set up, so
                            // showBannerAd, which reads this field, finds the ad.
                            bannerExpressAd = ad
                            // Only click, impression and close are forwarded to mediation. A
                            // failed impression is logged and nothing more.
                            ad.setAdListener(object : AdListener() {
                                override fun onAdClicked() {
                                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom ad click")
                                    callBannerAdClick()
                                }

                                override fun onAdImpression() {
                                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom ad show")
                                    callBannerAdShow()
                                }

                                override fun onAdClosed() {
                                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom ad close")
                                    callBannerAdClosed()
                                }

                                override fun onAdImpressionFailed(code: Int, msg: String) {
                                    LogUtils.d(
                                        "EvdaTia.Tools.Init.AdLoad.Banner",
                                        "honor custom ad impression failed: $code $msg"
                                    )
                                }
                            })
                            // The container is built and filled before success is reported, so
                            // getAdView has the banner when mediation asks for it.
                            HonorThreadUtils.runOnUIThread {
                                showBannerAd()
                            }
                            // In client bidding mode, the Honor ecpm is sent as the bid price with
                            // the success report. Otherwise success is reported with no price.
                            if (isClientBidding) {
                                val ecpm = ad.ecpm
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom bidding: $ecpm")
                                callLoadSuccess(ecpm.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onFailed(code: String, errorMsg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom load error $code $errorMsg")
                            // The Honor code arrives as a String. "40001" becomes 40001, while a
                            // non-numeric code such as "abc" becomes -1.
                            val errorCode = code.toIntOrNull() ?: -1
                            callLoadFail(errorCode, errorMsg)
                        }
                    })
                    .setAdSlot(hAdSlot)
                    .build()
                hLoader.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom load exception: ${e.message}")
                // Exceptions thrown while the slot or loader is being built end up here as code
                // -1, with the exception message added.
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    /**
     * 显示横幅广告
     */
    private fun showBannerAd() {
        // The container is built on the first call only and reused afterwards. It uses the
        // application context, so it holds no reference to an Activity.
        if (adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext)
            adContainer?.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // If no banner has been stored, the empty container is left as it is.
        val targetAd = bannerExpressAd ?: return
        try {
            val targetAdView = targetAd.getExpressAdView()
            // A banner view still attached to another parent could not be added here, so that
            // parent is emptied first. This clears all of that parent's children, not just the
            // banner.
            if (targetAdView.parent is ViewGroup) {
                (targetAdView.parent as ViewGroup).removeAllViews()
            }
            adContainer?.removeAllViews()
            adContainer?.addView(targetAdView)
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom add view error: ${e.message}")
        }
    }

    /**
     * 判断广告是否可用
     *
     * @return AD_IS_READY 或 AD_IS_EXPIRED
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // 如果广告已经加载，则广告可用
        return if (bannerExpressAd != null && adContainer != null) {
            // Ready only after both the load success and showBannerAd have run. A banner that has
            // loaded but has no container yet still counts as expired.
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            // 如果广告未加载，则广告不可用
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    /**
     * 获取广告视图
     *
     * @return 返回对应的 View 对象
     */
    override fun getAdView(): View? {
        return adContainer
    }

    /**
     * 是否是客户端竞价
     */
    private val isClientBidding: Boolean
        get() = biddingType == 1

    /**
     * 媒体回调竞价结果，该回调由 SDK 调用
     *
     * @param win           是否竞价胜出：true ：竞价胜出，false : 竞价失败。
     * @param winnerPrice   最终胜出价格
     * @param loseReason    竞败原因
     * @param biddingResult 竞价回传信息
     */
    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        biddingResult: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, biddingResult)
        // failMsg is used only for the log line. Codes 1 and 2 get names, and any other code is
        // logged as its raw number.
        val failMsg = when(loseReason) {
            1 -> "price low"
            2 -> "overtime"
            else -> loseReason
        }
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Banner",
            "honor bidding: win = $win, price = $winnerPrice, failMsg = $failMsg"
        )
        // Bid results that arrive before a banner has loaded, or after onDestroy, are dropped.
        // Otherwise the stored banner is cast to HnClientBidding and notified.
        bannerExpressAd?.let {
            if (win) {
                HonorBiddingHelper.notifyWin(it as HnClientBidding, winnerPrice)
            } else {
                HonorBiddingHelper.notifyLoss(it as HnClientBidding, winnerPrice, loseReason)
            }
        }
    }

    /**
     * 广告被销毁的时候回调，释放广告对象资源
     */
    override fun onDestroy() {
        try {
            // The fields are cleared only after release returns. If release throws, both
            // references are kept and only a log line is written.
            bannerExpressAd?.release()
            bannerExpressAd = null
            adContainer = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor custom ad destroy")
        }
    }
}
