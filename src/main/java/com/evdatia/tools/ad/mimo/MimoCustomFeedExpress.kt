/*
 * Wraps one loaded Mimo TemplateAd as an express native ad for the mediation layer. Construction
 * marks it as express and, under client bidding, sets biddingPrice from the ad's extra info.
 * render builds a container of the stored width and height, reports render success with that size
 * and shows the template into the container, mapping its show, click, dismiss and render-failure
 * callbacks. getExpressView returns that container, and onDestroy releases the TemplateAd.
 */
package com.evdatia.tools.ad.mimo

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.miui.zeus.mimo.sdk.TemplateAd
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class MimoCustomFeedExpress(
    private var templateAd: TemplateAd?,
    private var width: Int,
    private var height: Int,
    isClientBidding: Boolean
) : MediationCustomNativeAd(){

    /**
     * Created on the first render only and reused; before render it is null, so getExpressView
     * returns null until then.
     */
    private var adContainer: FrameLayout? = null

    /**
     * Runs at construction, so the price reflects the ad's extra info as it stands when the loader
     * builds this wrapper.
     */
    init {
        isExpressAd = true
        if (isClientBidding) {
            val price = getFeedPrice()
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom bidding: $price")
            biddingPrice = price
        }
    }

    override fun render() {
        super.render()
        if (adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext).apply {
                layoutParams = FrameLayout.LayoutParams(this@MimoCustomFeedExpress.width, this@MimoCustomFeedExpress.height)
            }
        }
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom play render $width,$height")
        // Render success with the slot size is reported before showAd is called, so an
        // onAdRenderFailed can still follow it.
        callRenderSuccess(width, height)
        templateAd?.showAd(adContainer, object : TemplateAd.TemplateAdInteractionListener {
            override fun onAdShow() {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom onAdShow")
                callAdShow()
            }

            override fun onAdClick() {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom onAdClick")
                callAdClick()
            }

            override fun onAdDismissed() {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom onAdDismissed")
                // A dismiss from the template is reported through the dislike callback.
                callDislikeShow()
            }

            override fun onAdRenderFailed(errorCode: Int, errorMsg: String) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom onAdRenderFailed: $errorCode $errorMsg")
                callRenderFail(null, errorCode, errorMsg)
            }
        })
    }

    override fun getExpressView(): View? {
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom getExpressView")
        return adContainer
    }


    /**
     * Ready while the TemplateAd is held; once onDestroy clears it, the base class decides.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (templateAd != null) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom isReadyCondition success")
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "xiaomi custom isReadyCondition fail")
            super.isReadyCondition()
        }
    }

    /**
     * Reads the "price" entry of mediaExtraInfo: a Long as is, an Int widened, anything else or
     * nothing gives 0, e.g. Int 200 gives 200.
     */
    private fun getFeedPrice(): Long {
        if (templateAd == null) {
            return 0L
        }
        val price = templateAd?.mediaExtraInfo?.get("price")
        return when (price) {
            is Long -> {
                price
            }
            is Int -> {
                price.toLong()
            }
            else -> {
                0L
            }
        }
    }

    /**
     * Calls the base onDestroy first, then destroys the TemplateAd and clears it so
     * isReadyCondition falls back to the base class; the container is left in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        templateAd?.run {
            destroy()
            templateAd = null
        }
    }
}
