/*
 * Wraps one heytap native template ad view as a mediation native ad that renders itself. The
 * constructor marks it as an express ad and, under client bidding, publishes the view's ecpm as
 * its price. render lazily builds a FrameLayout of the given pixel size, places the SDK view
 * inside it once, reports success and then asks the SDK view to render. getExpressView returns
 * that container, and the bid notifications pass the outcome to OppoBiddingHelper through the
 * view's IBidding interface.
 */
package com.evdatia.tools.ad.oppo

import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.heytap.msp.mobad.api.ad.IBidding
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class OppoCustomFeedExpress(
    private var nativeAdView: INativeTempletAdView?,
    private var width: Int,
    private var height: Int,
    isClientBidding: Boolean,
) : MediationCustomNativeAd() {

    private var adContainer: FrameLayout? = null

    init {
        // Mark as template rendering ad
        setExpressAd(true)
        
        if (isClientBidding) {
            // If the view does not implement IBidding, the price falls back to 0.
            val price = (nativeAdView as? IBidding)?.ecpm ?: 0
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom bidding load success price=$price")
            setBiddingPrice(price.toDouble())
        }
    }
    
    override fun render() {
        super.render()
        // Create container View to accommodate ad View
        if (adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext)
            adContainer!!.layoutParams = FrameLayout.LayoutParams(width, height)
            adContainer!!.visibility = View.VISIBLE
        }
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom play render $width,$height")

        // Add ad View to container
        val adView = nativeAdView?.adView
        // The childCount check keeps repeated render calls from adding the same view twice.
        if (adView != null && adContainer?.childCount == 0) {
            adContainer?.addView(adView)
        }

        // Success is reported before the SDK view renders, using the requested size rather than a
        // measured one.
        callRenderSuccess(width, height)
        nativeAdView?.render()
    }
    
    /**
     * Return the container holding the rendered ad View
     */
    override fun getExpressView(): View? {
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom getExpressView")
        return adContainer
    }
    
    
    /**
     * Reports ready while the view is held; once onDestroy clears it, the parent's answer is used.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (nativeAdView != null) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom isReadyCondition success")
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom isReadyCondition fail")
            super.isReadyCondition()
        }
    }
    
    fun notifyBidWin(winnerPriceFen: Double) {
        val adItem = (nativeAdView as? IBidding) ?: return
        OppoBiddingHelper.notifyWin("EvdaTia.Tools.Init.AdLoad.Feed", adItem, winnerPriceFen)
        // A win both notifies the SDK and sets the settlement price to the same amount.
        OppoBiddingHelper.setSettlementPrice("EvdaTia.Tools.Init.AdLoad.Feed", adItem, winnerPriceFen)
    }

    fun notifyBidLoss(winnerPriceFen: Double, loseReason: Int) {
        val adItem = (nativeAdView as? IBidding) ?: return
        OppoBiddingHelper.notifyLoss("EvdaTia.Tools.Init.AdLoad.Feed", adItem, winnerPriceFen, loseReason)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        try {
            nativeAdView?.destroy()
            nativeAdView = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "oppo custom feed express destroy: ${e.message}")
        }
    }
}
