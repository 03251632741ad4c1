/*
 * Loads one Huawei native ad through NativeAdLoader and passes it to the mediation SDK as a single
 * HmsCustomFeedExpress. load() runs on a pool thread. It derives the express size, builds the
 * bidding-aware AdParam, configures the loader and starts the request. The loaded listener stores
 * the ad in loadedNativeAd and reports success with the bid price in fen. receiveBidResult later
 * reads that same field to send the Huawei win or loss notice, so it only has effect after a
 * successful load and before onDestroy clears it.
 */
package com.evdatia.tools.ad.hms

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.VideoConfiguration
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.evdatia.tools.utils.LogUtils

/**
 * 华为 Feed 客户自定义 Adapter
 *
 * 生命周期：
 * 1. load() → 收到聚合配置 → 创建 NativeAdLoader，配置视频参数/回调
 * 2. 原生广告加载完成 → 构建 HmsCustomFeedExpress，调用 callLoadSuccess
 * 3. receiveBidResult() → 竞价结果上报
 * 4. onDestroy() → 释放 NativeAdLoader 引用
 */
class HmsCustomFeedAdapter : MediationCustomNativeLoader() {

    private var nativeAdLoader: NativeAdLoader? = null
    private var loadedNativeAd: NativeAd? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HmsThreadUtils.runOnThreadPool {
            try {
                // Sizes are truncated to Int, and a zero or negative height becomes three quarters
                // of the width; a width of 360 gives a height of 270.
                val adWidth = adSlot.expressViewAcceptedWidth.toInt()
                var adHeight = adSlot.expressViewAcceptedHeight.toInt()
                LogUtils.d(
                    "EvdaTia.Tools.Init.AdLoad.Feed",
                    "huawei custom load adWidth: $adWidth, adHeight: $adHeight"
                )
                if (adHeight <= 0) {
                    adHeight = (adWidth * 0.75).toInt()
                }
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                // Captured once so the loaded listener uses the bidding mode seen at load time.
                val clientBidding = isClientBidding
                LogUtils.d(
                    "EvdaTia.Tools.Init.AdLoad.Feed",
                    "huawei custom load: adUnitId = $adUnitId, bidding = $clientBidding"
                )
                // A null slot id throws here and ends in the outer catch with code -1.
                val param = HmsBiddingHelper.buildAdParam(adUnitId!!, clientBidding)
                val loaderBuilder = NativeAdLoader.Builder(context, adUnitId)
                loaderBuilder.setNativeAdLoadedListener { ad ->
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom load success")
                    // Kept in a field because receiveBidResult needs this ad later to report the
                    // auction outcome.
                    loadedNativeAd = ad
                    val biddingPrice = if (clientBidding) {
                        // The price comes back in fen, so 2.0 yuan becomes 200.0.
                        HmsBiddingHelper.getBiddingPrice(ad?.biddingInfo)
                    } else {
                        0.0
                    }
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom bidding price: $biddingPrice")
                    // The SDK receives a list holding exactly this one express object, which
                    // carries the size, the bidding mode and the price.
                    val nativeAdResult = ArrayList<HmsCustomFeedExpress>().apply {
                        add(
                            HmsCustomFeedExpress(
                                context,
                                loadedNativeAd!!,
                                adWidth,
                                adHeight,
                                clientBidding,
                                biddingPrice
                            )
                        )
                    }
                    callLoadSuccess(nativeAdResult)
                }
                // Only failure is handled here; success arrives through the loaded listener above.
                loaderBuilder.setAdListener(object : AdListener() {
                    override fun onAdFailed(errorCode: Int) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom load error $errorCode")
                        callLoadFail(errorCode, "errorCode: $errorCode")
                    }
                })
                // Videos start muted, and the native options set choices position 1, no custom
                // dislike request and multiple images.
                val videoConfiguration =
                    VideoConfiguration.Builder().setStartMuted(true).build()
                loaderBuilder.setNativeAdOptions(
                    NativeAdConfiguration.Builder()
                        .setChoicesPosition(1)
                        .setVideoConfiguration(videoConfiguration)
                        .setRequestCustomDislikeThisAd(false)
                        .setRequestMultiImages(true)
                        .build()
                )
                val loader = loaderBuilder.build()
                nativeAdLoader = loader
                // Unlike the banner adapter, loadAd is called directly on the pool thread.
                loader?.loadAd(param)
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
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
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Feed",
            "bidding : $win ,price : $winnerPrice ,failMsg : ${
                if (loseReason == 1) {
                    "price low"
                } else if (loseReason == 2) {
                    "overtime"
                } else {
                    loseReason.toString()
                }
            }"
        )
        // No notice is sent if no ad was loaded or if onDestroy already cleared it.
        if (loadedNativeAd == null) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom bidding: native ad is null")
            return
        }
        // A win sends the winner price as the second price, and a loss sends the mapped reason
        // plus the winner price. In both cases the helper treats the price as fen and turns it
        // into a yuan string.
        if (win) {
            loadedNativeAd?.sendBiddingSuccess(
                HmsBiddingHelper.buildWinInfo(winnerPrice),
                HmsBiddingHelper.createReportUrlListener("EvdaTia.Tools.Init.AdLoad.Feed")
            )
        } else {
            loadedNativeAd?.sendBiddingFailed(
                HmsBiddingHelper.buildLossInfo(winnerPrice, loseReason),
                HmsBiddingHelper.createReportUrlListener("EvdaTia.Tools.Init.AdLoad.Feed")
            )
        }
    }

    /**
     * Unlike the banner adapter this is public, and only biddingType 1 counts as client bidding.
     */
    val isClientBidding: Boolean
        get() = biddingType == 1

    override fun onDestroy() {
        try {
            // Only the references are cleared, so any later bid result stops at the null check in
            // receiveBidResult.
            loadedNativeAd = null
            nativeAdLoader = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom ad destroy")
        }
    }
}
