/*
 * Connects an ad network BannerAd to the mediation SDK's custom banner loader. load creates the ad
 * and its listener inside OppoThreadUtils.runOnUIThread. When the ad is ready, its view is placed
 * into a FrameLayout created on first use, and success is reported, with the ad's ecpm as the
 * price under client bidding. That container is what getAdView returns, and its child count
 * decides isReadyCondition. receiveBidResult forwards win or loss through OppoBiddingHelper and
 * repeats the attach on a win. onDestroy drops both the ad and the container.
 */
package com.evdatia.tools.ad.oppo

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.heytap.msp.mobad.api.ad.BannerAd
import com.heytap.msp.mobad.api.ad.IBidding
import com.heytap.msp.mobad.api.listener.IBannerAdListener
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class OppoCustomBannerAdapter : MediationCustomBannerLoader() {

    /**
     * Recreated on every load. receiveBidResult casts it to IBidding to send bid reports.
     */
    private var bannerAd: BannerAd? = null

    private var activity: Activity? = null

    /**
     * Created once with MATCH_PARENT width and WRAP_CONTENT height, kept across loads until
     * onDestroy. It holds at most one child, because a view is only added while it is empty.
     */
    private var adContainer: FrameLayout? = null

    override fun load(context: Context, adSlot: AdSlot, mediationCustomServiceConfig: MediationCustomServiceConfig) {
        OppoThreadUtils.runOnUIThread {
            try {
                // activity is overwritten only when context is an Activity; otherwise the value
                // from an earlier load, or null, goes to BannerAd.
                if (context is Activity) {
                    activity = context
                }
                val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom load: adUnitId = $adUnitId")
                bannerAd = BannerAd(activity, adUnitId).apply {
                    setAdListener(object : IBannerAdListener {
                        override fun onAdShow() {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom ad show")
                            callBannerAdShow()
                        }

                        override fun onAdFailed(code: Int, msg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom load error code=$code msg=$msg")
                            callLoadFail(code, msg)
                        }

                        @Deprecated("Deprecated in Java")
                        override fun onAdFailed(msg: String?) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom load error msg=$msg")
                            callLoadFail(-1, msg ?: "unknown")
                        }

                        override fun onAdReady() {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom load success")
                            // The view is attached before success is reported: on the UI thread the
                            // attach runs at once, so the container holds it when mediation asks.
                            showBannerAd()
                            if (isClientBidding) {
                                // A null ad gives price 0; with ecpm 500, callLoadSuccess receives
                                // 500.0.
                                val price = bannerAd?.ecpm ?: 0
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom bidding load success price=$price")
                                callLoadSuccess(price.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onAdClick() {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom ad click")
                            callBannerAdClick()
                        }

                        override fun onAdClose() {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom ad close")
                            callBannerAdClosed()
                        }
                    })
                }
                // Called after setAdListener so every callback is wired before the request starts.
                bannerAd?.loadAd()
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    private fun showBannerAd() {
        // Built from the application context rather than the Activity, and only on the first call.
        if (adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        OppoThreadUtils.runOnUIThread {
            val adView = bannerAd?.adView
            // Attaches only into an empty container, so a second call after onAdReady, as from a
            // won bid, leaves the existing child in place.
            if (adView != null && adContainer?.childCount == 0) {
                adContainer?.addView(adView)
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Ready needs at least one child in the container, so before onAdReady or after onDestroy
        // this reports expired.
        return if (bannerAd != null && adContainer != null && (adContainer?.childCount ?: 0) > 0) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        }
    }

    /**
     * The container is returned rather than the ad view itself; it is null before the first
     * onAdReady and after onDestroy.
     */
    override fun getAdView(): View? {
        return adContainer
    }

    private val isClientBidding: Boolean
        get() = biddingType == 1

    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, map: Map<String?, Any?>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom bidding: win=$win ,price=$winnerPrice ,loseReason=$loseReason")
        // Nothing is reported when no ad exists or it does not implement IBidding.
        val bidding = bannerAd as? IBidding ?: return
        if (win) {
            // On a win, the same winnerPrice serves as both the second price and the settlement
            // ECPM.
            OppoBiddingHelper.notifyWin("EvdaTia.Tools.Init.AdLoad.Banner", bidding, winnerPrice)
            OppoBiddingHelper.setSettlementPrice("EvdaTia.Tools.Init.AdLoad.Banner", bidding, winnerPrice)
            showBannerAd()
        } else {
            OppoBiddingHelper.notifyLoss("EvdaTia.Tools.Init.AdLoad.Banner", bidding, winnerPrice, loseReason)
        }
    }

    override fun onDestroy() {
        try {
            bannerAd?.destroyAd()
            bannerAd = null
            // Clearing the container makes getAdView return null and readiness report expired; the
            // next showBannerAd builds a new container.
            adContainer = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "oppo custom ad destroy: ${e.message}")
        }
    }
}
