/*
 * Loads a Mimo SDK template ad for the mediation framework's custom native loader and hands it
 * over as a single express native ad. load runs inside MimoThreadUtils.runOnThreadPool, derives
 * the view size from the AdSlot, creates a TemplateAd and requests it by the network slot id; on
 * success it passes a one-element list holding a MimoCustomFeedExpress to callLoadSuccess. The
 * templateAd field is shared with receiveBidResult, which reports the auction result to the same
 * SDK object.
 */
package com.evdatia.tools.ad.mimo

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.miui.zeus.mimo.sdk.ADParams
import com.miui.zeus.mimo.sdk.TemplateAd
import com.miui.zeus.mimo.sdk.base.BaseAd
import com.evdatia.tools.utils.LogUtils

class MimoCustomFeedAdapter : MediationCustomNativeLoader() {
    /**
     * Replaced on each load; the wrapper built on success receives this same instance, and bid
     * results are sent to it.
     */
    var templateAd: TemplateAd? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        MimoThreadUtils.runOnThreadPool {
            try {
                // Sizes come from the slot's accepted express view dimensions, truncated to whole
                // values.
                val adWidth = adSlot.expressViewAcceptedWidth.toInt()
                var adHeight = adSlot.expressViewAcceptedHeight.toInt()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "huawei custom load adWidth: $adWidth, adHeight: $adHeight")
                // A zero or negative height falls back to three quarters of the width, e.g. width
                // 360 gives height 270; a width of 0 leaves the height at 0.
                if (adHeight <= 0) {
                    adHeight = (adWidth * 0.75).toInt()
                }
                templateAd = TemplateAd()
                val adnSlotId = mediationCustomServiceConfig.adnNetworkSlotId
                val adParams = ADParams.Builder().setUpId(adnSlotId).build()
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom load: adUnitId = $adnSlotId")
                templateAd!!.loadAd(adParams, object : TemplateAd.TemplateAdLoadListener {
                    override fun onAdLoaded() {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom load success")
                        val list = ArrayList<MediationCustomNativeAd>()
                        // The wrapper gets the bidding flag at construction, so its price is read
                        // from the loaded ad at this moment.
                        val customAd = MimoCustomFeedExpress(templateAd, adWidth, adHeight, isClientBidding())
                        list.add(customAd)
                        callLoadSuccess(list)
                    }

                    // Load failures pass the SDK code and message through unchanged.
                    override fun onAdLoadFailed(code: Int, message: String) {
                        callLoadFail(code, message)
                    }
                })
            } catch (e: Exception) {
                // Exceptions while building the request become a load failure with code -1 and the
                // exception message.
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    /**
     * True only when the base loader's biddingType is 1.
     */
    fun isClientBidding(): Boolean {
        return biddingType == 1
    }

    /**
     * Logs the outcome with loss reason 1 shown as price low, 2 as overtime and other codes by
     * number, then reports a win with the truncated price, e.g. 8.7 is sent as 8, or a loss as
     * lower than another bidder.
     */
    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Banner",
            "bidding : " + win + " ,price : " + winnerPrice + " ,failMsg : " +
                    when (loseReason) {
                        1 -> {
                            "price low"
                        }
                        2 -> {
                            "overtime"
                        }
                        else -> {
                            loseReason.toString()
                        }
                    }
        )
        // Skipped when no TemplateAd was created.
        templateAd?.run {
            if (win) {
                this.win(winnerPrice.toLong())
            } else {
                val param = mapOf(
                    BaseAd.IBidding.WIN_PRICE to winnerPrice.toLong(),         //最高竞价

                    BaseAd.IBidding.LOSS_REASON to BaseAd.LossReason.TYPE_LOWER_OTHER_BIDDER_PRICE,

                    BaseAd.IBidding.ADN_ID to 1                      //供应方ID

                )
                this.loss(param)
            }
        }
    }
}
