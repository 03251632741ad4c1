package com.evdatia.tools.ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.http.ReportHelper

/**
 * Renders a banner into [container]; the user's dislike closes it.
 */
class BannerAdRenderer(private val activity: Activity, private val container: ViewGroup) :
    AdRenderer<BannerAd, String, AdRenderCallback> {

    override fun render(ad: BannerAd, location: String, renderCallback: AdRenderCallback) {
        val expressAd = ad.ad
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                container.removeAllViews()
                container.addView(ad.adView)
                renderCallback.onAdRender(ad, width, height)
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                renderCallback.onAdShowFail(code, message)
            }

            override fun onAdShow(view: View?, type: Int) {
                expressAd.mediationManager?.showEcpm?.let {
                    ReportHelper.reportAdEvent(
                        ad.requestId, ReportHelper.AdEventType.AdSuccess, it.sdkName ?: "",
                        ReportHelper.AdPositionType.Banner, it.slotId, location, ReportHelper.toCpmInt(it.ecpm)
                    )
                    renderCallback.onSlotId(it.slotId)
                }
                renderCallback.onAdShow(ad, container.width, container.height)
            }

            override fun onAdClicked(view: View?, type: Int) {
                renderCallback.onAdClicked(ad)
            }
        })
        expressAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                container.removeAllViews()
                renderCallback.onAdClosed(ad)
            }

            override fun onCancel() {}
        })
        expressAd.render()
    }
}
