/*
 * Wraps a Huawei native ad as a mediation template (express) native ad, whose view is built here
 * and handed to the mediation layer. The constructor marks the ad as express and, under client
 * bidding, reports the given price straight away. render() builds a container and forwards Huawei
 * click and impression events to the mediation click and show reports. It then picks a layout for
 * the ad's creative type and reports either render success or render failure. getExpressView
 * returns the view that render stored, so it needs a successful render first. Dislike removes that
 * view and reports it, and destroy releases the Huawei ad.
 */
package com.evdatia.tools.ad.hms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.utils.NativeListener
import com.evdatia.tools.utils.LogUtils

/**
 * Pangle 原生信息流模版渲染
 */
class HmsCustomFeedExpress(
    private val context: Context,
    private val nativeAd: NativeAd,
    private val width: Int,
    private val height: Int,
    isClientBidding: Boolean,
    private val biddingPrice: Double = 0.0
) : MediationCustomNativeAd() {

    /**
     * A new container is created on each render; it is the parent given to the view factory and
     * the view that a dislike removes from.
     */
    private lateinit var adContainer: FrameLayout
    /**
     * Assigned only when render finds a layout, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nativeView: View

    init {
        //设置广告类型为模版类广告
        isExpressAd = true
        // Without client bidding no price is set, and biddingPrice keeps its default of 0.0.
        if (isClientBidding) {
            LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom bidding: $biddingPrice")
            setBiddingPrice(biddingPrice)
        }
    }

    override fun render() {
        super.render()

        adContainer = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }

        LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom play render $width,$height")

        // 设置广告状态监听
        nativeAd.setNativeListener(object: NativeListener() {
            // Huawei clicks and impressions are passed on as mediation click and show reports;
            // impressions from Huawei, not render success, drive the show report.
            override fun onAdClicked() {
                LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom onAdClick")
                callAdClick()
            }

            override fun onAdImpression() {
                LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom onAdImpression")
                callAdShow()
            }
        })

        // Render requires a creative type that createNativeView maps to a layout; any other type
        // returns null and is reported to mediation as a render failure.
        nativeView = createNativeView(nativeAd, adContainer) ?: run {
            callRenderFail(null, -1, "huawei unsupported creative type ${nativeAd.creativeType}")
            // Returning here skips the dislike wiring and callRenderSuccess, so mediation receives
            // only the failure for this render.
            return
        }

        // The listener reads nativeView when a dislike fires, which is after the assignment above
        // has run.
        nativeAd.setDislikeAdListener {
            adContainer.removeView(nativeView)
            callDislikeShow()
        }

        // 回传渲染成功
        callRenderSuccess(width, height)
    }

    // 按创意类型选择对应的布局
    private fun createNativeView(nativeAd: NativeAd, parentView: ViewGroup): View? {
        val creativeType = nativeAd.creativeType
        LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom native ad creativeType is $creativeType")
        // Each layout serves two creative-type codes. For example, 7 and 107 both give the
        // small-image view, while a code missing from the list falls to else and returns null.
        return when (creativeType) {
            3,
            6 -> {
                HmsFeedViewFactory.createMediumAdView(nativeAd, parentView)
            }
            7,
            107 -> {
                HmsFeedViewFactory.createSmallImageAdView(nativeAd, parentView)
            }
            8,
            108 -> {
                HmsFeedViewFactory.createThreeImagesAdView(nativeAd, parentView)
            }
            103,
            106 -> {
                HmsFeedViewFactory.createAppDownloadButtonAdView(nativeAd, parentView)
            }
            2,
            102 -> {
                HmsFeedViewFactory.createImageOnlyAdView(nativeAd, parentView)
            }
            else -> { null }
        }
    }

    override fun getExpressView(): View {
        LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom getExpressView")
        // Returns the view from the most recent successful render.
        return nativeView
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        LogUtils.d("Acme.Tools.Init.AdLoad.Feed", "huawei custom isReadyCondition success")
        // Reports ready every time, whether or not render has run.
        return MediationConstant.AdIsReadyStatus.AD_IS_READY
    }

    override fun onDestroy() {
        super.onDestroy()
        // The mediation base cleanup runs first, then the Huawei ad is destroyed.
        nativeAd.destroy()
    }
}
