/*
 * Bridges Honor picture-text feed ads into a mediation custom native loader. load works out a
 * size, builds a Honor slot from the slot ID and starts the Honor loader inside
 * HonorThreadUtils.runOnThreadPool. When ads arrive, the raw list is kept for bidding and each ad
 * is wrapped in a HonorCustomFeedExpress, which is reported to mediation. receiveBidResult later
 * sends the same auction outcome to every ad in the kept list.
 */
package com.evdatia.tools.ad.honor

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义信息流广告加载
 *
 */
class HonorCustomFeedAdapter : MediationCustomNativeLoader() {
    /**
     * Holds the raw Honor ads from the last successful load. It is read only by receiveBidResult
     * and stays null if loading failed or returned an empty list.
     */
    var adList: List<PictureTextExpressAd>? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        HonorThreadUtils.runOnThreadPool {
            try {
                // The accepted width is used as given, with no fallback. A width of 0 gives
                // zero-width wrappers, and with no height set, a height of 0 too.
                val adWidth = adSlot.expressViewAcceptedWidth.toInt()
                var adHeight = adSlot.expressViewAcceptedHeight.toInt()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom load adWidth: $adWidth, adHeight: $adHeight")
                // 未指定高度时按宽度的 3/4 计算
                if (adHeight <= 0) {
                    // For example, a width of 600 with no height gives a height of 450. A
                    // fractional result is truncated.
                    adHeight = (adWidth * 0.75).toInt()
                }
                // The Honor slot carries only the slot ID. The computed width and height reach
                // only the wrappers, which use them for their container and render size.
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId

                // 创建Honor广告位
                val hAdSlot = com.hihonor.adsdk.base.AdSlot.Builder()
                    .setSlotId(adUnitId)
                    .build()

                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom load: adUnitId = $adUnitId")

                // 创建Honor广告加载器
                val hLoader = PictureTextAdLoad.Builder()
                    .setPictureTextAdLoadListener(object : PictureTextAdLoadListener {
                        override fun onAdLoaded(list: List<PictureTextExpressAd>) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom load success")
                            // An empty list counts as a load failure with code -1, and adList
                            // keeps its earlier value.
                            if (list.isEmpty()) {
                                callLoadFail(-1, "honor feed ad list is empty")
                            } else {
                                adList = list
                                val adObjList: MutableList<HonorCustomFeedExpress> = mutableListOf()
                                for (ad in list) {
                                    // Every wrapper gets the same size and bidding flag. In client
                                    // bidding mode, each wrapper sets its own price from its ad's
                                    // ecpm.
                                    adObjList.add(HonorCustomFeedExpress(ad, adWidth, adHeight, isClientBidding))
                                }
                                callLoadSuccess(adObjList)
                            }
                        }

                        override fun onFailed(code: String, errorMsg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom load error $code $errorMsg")
                            // A non-numeric Honor code string becomes -1, so "abc" is reported as
                            // -1.
                            val errorCode = code.toIntOrNull() ?: -1
                            callLoadFail(errorCode, errorMsg)
                        }
                    })
                    .setAdSlot(hAdSlot)
                    .build()
                hLoader.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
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
        val failMsg = when(loseReason) {
            1 -> "price low"
            2 -> "overtime"
            else -> loseReason
        }
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Feed",
            "honor custom bidding: win = $win, price = $winnerPrice, failMsg = $failMsg"
        )
        // A single mediation result is applied to every loaded ad. With three ads and win = true,
        // three win notifications are sent at the same winnerPrice.
        adList?.let { list ->
            for (ad in list) {
                if (win) {
                    HonorBiddingHelper.notifyWin(ad as HnClientBidding, winnerPrice)
                } else {
                    HonorBiddingHelper.notifyLoss(ad as HnClientBidding, winnerPrice, loseReason)
                }
            }
        }
    }
}
