/*
 * Adapts a Huawei BannerView to the mediation SDK's custom banner loader. load() checks the sub-ad
 * type and the Activity on a pool thread and builds the request there. It then moves to the UI
 * thread to create the BannerView, route its AdListener events to the callLoad and callBanner
 * callbacks, wrap it in a FrameLayout and start loadAd. bannerView and adContainer are shared by
 * load, getAdView, isReadyCondition and onDestroy, and onDestroy clears them. Bid results are only
 * logged here and nothing is reported back to Huawei.
 */
package com.evdatia.tools.ad.hms

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

/**
 * 华为 Banner 客户自定义 Adapter
 *
 * 生命周期：
 * 1. load() → 收到聚合配置 → 创建 BannerView
 * 2. getAdView() → 返回 FrameLayout 包裹的 BannerView
 * 3. isReadyCondition() → 广告就绪状态
 * 4. receiveBidResult() → 竞价结果日志
 * 5. onDestroy() → 释放 BannerView 资源
 */
class HmsCustomBannerAdapter : MediationCustomBannerLoader() {

    /**
     * Set on the UI thread in load, and read by onAdLoaded to fetch biddingInfo; it is null before
     * load and after onDestroy.
     */
    private var bannerView: BannerView? = null
    /**
     * This is the view getAdView hands to the mediation SDK, and it is set just before loadAd
     * starts.
     */
    private var adContainer: FrameLayout? = null
    private var activity: Activity? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HmsThreadUtils.runOnThreadPool {
            try {
                // Only sub-ad type 3 goes on; any other value fails at once with code 0.
                if (mediationCustomServiceConfig.subAdtype != 3) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom unsupported subAdtype")
                    callLoadFail(0, "unsupport_ad_sub_type")
                    return@runOnThreadPool
                }
                // BannerView is built from this Activity, so a non-Activity context such as an
                // application context ends the load with code -1.
                val act = context as? Activity
                if (act == null) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom show error activity is null")
                    callLoadFail(-1, "activity is null")
                    return@runOnThreadPool
                }
                activity = act
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom load: adUnitId = $adUnitId")
                // adnNetworkSlotId is asserted non-null, so a null slot throws and is reported by
                // the outer catch. With client bidding the request carries the bidding parameters.
                val param = HmsBiddingHelper.buildAdParam(adUnitId!!, isClientBidding)
                // Captured once so the listener, which fires later, uses the bidding mode seen at
                // load time.
                val clientBidding = isClientBidding

                // View creation and loadAd must run on the main thread, so the rest moves there;
                // errors in this block are caught by its own catch and reported with code -1.
                HmsThreadUtils.runOnUIThread {
                    try {
                        // Step 1: 创建 BannerView（⚠️ 主线程）
                        val view = BannerView(act)
                        view.adId = adUnitId
                        // 智能 Banner 尺寸
                        view.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART)
                        view.adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom load success")
                                // Step 2: 获取竞价价格
                                val biddingPrice = if (clientBidding) {
                                    // The price is read through the field rather than the local
                                    // view; the field is set before loadAd, so it is non-null
                                    // unless onDestroy already ran, in which case the price is
                                    // 0.0.
                                    HmsBiddingHelper.getBiddingPrice(bannerView?.biddingInfo)
                                } else {
                                    0.0
                                }
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Insert", "huawei custom bidding: $biddingPrice")
                                // Step 3: 通知聚合 SDK 加载成功
                                if (clientBidding) {
                                    callLoadSuccess(biddingPrice)
                                } else {
                                    callLoadSuccess()
                                }
                            }

                            override fun onAdFailed(errorCode: Int) {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom load error code=$errorCode")
                                callLoadFail(errorCode, "errorCode: $errorCode")
                            }

                            override fun onAdOpened() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad opened")
                            }

                            override fun onAdClicked() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad click")
                                callBannerAdClick()
                            }

                            override fun onAdLeave() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad leave")
                            }

                            override fun onAdImpression() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad show")
                                callBannerAdShow()
                            }

                            override fun onAdClosed() {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad closed")
                                callBannerAdClosed()
                            }
                        }
                        this@HmsCustomBannerAdapter.bannerView = view

                        // Step 4: 包裹 FrameLayout + 触发 loadAd（⚠️ 主线程）
                        val container = FrameLayout(ToolInit.appContext.applicationContext)
                        container.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        container.addView(bannerView)
                        adContainer = container

                        // Loading starts only after the container is stored, so getAdView already
                        // returns it while the request is still in flight.
                        bannerView?.loadAd(param)
                    } catch (e: Exception) {
                        LogUtils.e("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom banner create failed: ${e.message}")
                        callLoadFail(-1, e.message ?: "create banner failed")
                    }
                }
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    override fun getAdView(): View? {
        return adContainer
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Ready means both objects exist, which holds from the moment loadAd is called; after
        // onDestroy it reports expired.
        return if (bannerView != null && adContainer != null) {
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
        // The base implementation runs first, then the result is only logged: 1 shows as price
        // low, 2 as overtime, and any other code as its number.
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Insert",
            "huawei custom bidding : $win ,price : $winnerPrice ,failMsg : ${
                if (loseReason == 1) {
                    "price low"
                } else if (loseReason == 2) {
                    "overtime"
                } else {
                    loseReason.toString()
                }
            }"
        )
    }

    /**
     * biddingType comes from the base loader, and only the value 1 counts as client bidding.
     */
    private val isClientBidding: Boolean
        get() = biddingType == 1

    override fun onDestroy() {
        // The view is destroyed first, then both references are dropped, so isReadyCondition then
        // reports expired.
        try {
            bannerView?.destroy()
            bannerView = null
            adContainer = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "huawei custom ad destroy error: ${e.message}")
        }
    }
}
