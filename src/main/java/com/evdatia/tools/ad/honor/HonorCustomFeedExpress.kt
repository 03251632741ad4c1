/*
 * Wraps one Honor picture-text ad as a mediation express native ad. On construction it marks
 * itself as express and, in client bidding mode, sets its price from the ad's ecpm. render places
 * the Honor view in a fixed-size FrameLayout, attaches the event listener and reports success or
 * failure. getExpressView returns that container, which exists only after render has run.
 * onDestroy releases the Honor ad, after which isReadyCondition defers to the base class and
 * render fails.
 */
package com.evdatia.tools.ad.honor

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

/**
 * Honor 自定义信息流广告
 *
 */
class HonorCustomFeedExpress(
    private var pictureTextExpressAd: PictureTextExpressAd?,
    private var width: Int,
    private var height: Int,
    isClientBidding: Boolean
) : MediationCustomNativeAd() {
    /**
     * Created on the first render and never cleared, so getExpressView returns null before the
     * first render.
     */
    private var adContainer: FrameLayout? = null

    init {
        isExpressAd = true
        if (isClientBidding) {
            // If the ad is null, the bid price becomes 0.0.
            val ecpm = pictureTextExpressAd?.ecpm ?: 0L
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom bidding: $ecpm")
            setBiddingPrice(ecpm.toDouble())
        }
    }

    override fun render() {
        super.render()
        // The container is created even when the ad turns out to be null below. Its size is fixed
        // to the constructor's width and height, for example 600x450.
        if (adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext)
            adContainer?.layoutParams =
                FrameLayout.LayoutParams(width, height)
        }
        val targetAd = pictureTextExpressAd
        if (targetAd == null) {
            callRenderFail(null, -1, "honor feed ad is null")
            return
        }
        try {
            val targetAdView = targetAd.expressAdView
            // The Honor view may still be attached elsewhere from an earlier render. Its parent is
            // emptied before the view is moved into this container.
            if (targetAdView.parent is ViewGroup) {
                (targetAdView.parent as ViewGroup).removeAllViews()
            }
            adContainer?.removeAllViews()
            adContainer?.addView(targetAdView)
            // 处理广告交互
            targetAd.setAdListener(object : AdListener() {

                override fun onAdClicked() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom onAdClick")
                    callAdClick()
                }

                override fun onAdImpression() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom onAdShow")
                    callAdShow()
                }

                override fun onAdClosed() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom onAdDismissed")
                    // 关闭以 Dislike 回调上报
                    callDislikeShow()
                }
            })

            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom play render ${width},${height}")
            // The reported size is the requested width and height, not a measured size of the
            // Honor view.
            callRenderSuccess(width, height)
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom render error: ${e.message}")
            callRenderFail(null, -1, e.message ?: "honor feed render error")
        }
    }

    /**
     * 将生成的广告View传递给Mediation SDK
     *
     * @return 广告View
     */
    override fun getExpressView(): View? {
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom getExpressView")
        return adContainer
    }

    /**
     * 广告是否可用
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (pictureTextExpressAd != null) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom isReadyCondition success")
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed", "honor custom isReadyCondition fail")
            // Once onDestroy has nulled the ad, readiness comes from the base class rather than
            // being forced to ready.
            super.isReadyCondition()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field after release makes a later render report "honor feed ad is null"
        // instead of reusing the released ad.
        pictureTextExpressAd?.let {
            it.release()
            pictureTextExpressAd = null
        }
    }
}
