/*
 * Plugs a heytap MobAd native template ad into the mediation SDK's custom native loader. load
 * passes its work to OppoThreadUtils.runOnThreadPool, converts the slot size to dp, creates a
 * NativeTempletAd with a listener and starts loading. On success the first returned view is
 * wrapped in an OppoCustomFeedExpress and reported through callLoadSuccess; otherwise callLoadFail
 * is used. The wrapper is kept in a field so later listener events (show, click, close, render
 * failure) and receiveBidResult can reach it. onDestroy releases the wrapper and the SDK ad and
 * clears both fields.
 */
package com.evdatia.tools.ad.oppo

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.heytap.msp.mobad.api.ad.NativeTempletAd
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.heytap.msp.mobad.api.params.NativeAdError
import com.heytap.msp.mobad.api.params.NativeAdSize
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class OppoCustomFeedAdapter : MediationCustomNativeLoader() {
    /**
     * Set only inside onAdSuccess, so until then every forwarding call on it is a no-op through
     * the safe call and events arriving before a successful load are dropped.
     */
    private var feedExpress: OppoCustomFeedExpress? = null
    /**
     * Kept so onDestroy can call destroyAd, and replaced on each call to load.
     */
    private var nativeTempletAd: NativeTempletAd? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        // Everything here, including the SDK constructor, runs inside the pool task, and any
        // exception thrown in it becomes callLoadFail(-1, ...) through the catch below.
        OppoThreadUtils.runOnThreadPool {
            try {
                // 获取广告宽高
                val adWidth = adSlot.expressViewAcceptedWidth.toInt()
                var adHeight = adSlot.expressViewAcceptedHeight.toInt()

                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom load adWidth: $adWidth, adHeight: $adHeight")
                // A zero or negative height falls back to a 4:3 box, so a width of 600 gives a
                // height of 450; the wrapper later uses this same height for its container.
                if (adHeight <= 0) adHeight = (adWidth * 0.75).toInt()
                
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom load: adUnitId = $adUnitId")
                
                // Build ad size configuration
                val density = ToolInit.appContext.resources.displayMetrics.density
                // Pixel sizes are divided by the screen density and rounded to the nearest dp: 600
                // px at density 3.0 gives 600 / 3 + 0.5 = 200.5, which truncates to 200 dp.
                val adSize = NativeAdSize.Builder()
                    .setWidthInDp((adWidth / density + 0.5f).toInt())
                    .setHeightInDp((adHeight / density + 0.5f).toInt())
                    .build()

                // Create native template ad instance
                nativeTempletAd = NativeTempletAd(
                    context,
                    adUnitId,
                    adSize,
                    object : INativeTempletAdListener {
                        override fun onAdSuccess(viewList: List<INativeTempletAdView>?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom load success")
                            if (!viewList.isNullOrEmpty()) {
                                // Only the first view is used even if several come back, and the
                                // wrapper is given the pixel sizes rather than the dp ones.
                                val nativeAdView = viewList[0]
                                feedExpress = OppoCustomFeedExpress(
                                    nativeAdView,
                                    adWidth,
                                    adHeight,
                                    isClientBidding()
                                )
                                val arrayList = ArrayList<MediationCustomNativeAd>()
                                arrayList.add(feedExpress!!)
                                callLoadSuccess(arrayList)
                            } else {
                                // A null or empty list counts as a failed load with code -1.
                                callLoadFail(-1, "oppo native templet ad view list is empty")
                            }
                        }

                        override fun onAdFailed(nativeAdError: NativeAdError) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom load error code=${nativeAdError.code} msg=${nativeAdError.msg}")
                            callLoadFail(nativeAdError.code, nativeAdError.msg)
                        }

                        override fun onAdClick(adView: INativeTempletAdView?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom ad click")
                            feedExpress?.callAdClick()
                        }

                        override fun onAdShow(adView: INativeTempletAdView?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom ad show")
                            feedExpress?.callAdShow()
                        }

                        override fun onAdClose(adView: INativeTempletAdView?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom ad close")
                            // A close from the SDK is reported upward as a dislike.
                            feedExpress?.callDislikeShow()
                        }

                        override fun onRenderSuccess(adView: INativeTempletAdView?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom render success")
                        }

                        override fun onRenderFailed(nativeAdError: NativeAdError, adView: INativeTempletAdView?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom render failed code=${nativeAdError.code} msg=${nativeAdError.msg}")
                            // A render failure is forwarded with no view; render success is only
                            // logged, because the wrapper already reports success from its own
                            // render.
                            feedExpress?.callRenderFail(null, nativeAdError.code, nativeAdError.msg)
                        }
                    }
                )

                // Load ad
                nativeTempletAd?.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    /**
     * True only when the inherited biddingType equals 1, in which case the wrapper reads the ad's
     * ecpm and sets it as its bidding price.
     */
    private fun isClientBidding(): Boolean = biddingType == 1

    /**
     * The parent is told first, then the outcome goes to the wrapper; it is ignored if no ad has
     * loaded.
     */
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, map: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom bidding: win=$win ,price=$winnerPrice ,loseReason=$loseReason")

        feedExpress?.let { express ->
            if (win) {
                express.notifyBidWin(winnerPrice)
            } else {
                express.notifyBidLoss(winnerPrice, loseReason)
            }
        }
    }
    
    /**
     * The wrapper is destroyed before the ad that owns its view, and a throw from either is logged
     * and swallowed, which can leave the later fields uncleared.
     */
    override fun onDestroy() {
        try {
            feedExpress?.onDestroy()
            feedExpress = null
            nativeTempletAd?.destroyAd()
            nativeTempletAd = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom ad destroy: ${e.message}")
        }
    }

}
