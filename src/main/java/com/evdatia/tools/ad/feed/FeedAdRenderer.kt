package com.evdatia.tools.ad.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.http.ReportHelper

/**
 * Renders a feed ad into [container]; the user's dislike closes it.
 */
class FeedAdRenderer(private val activity: Activity, private val container: ViewGroup) :
    AdRenderer<FeedAd, String, AdRenderCallback> {

    override fun render(ad: FeedAd, location: String, renderCallback: AdRenderCallback) {
        val feedAd = ad.ad
        feedAd.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                container.removeAllViews()
                container.addView(ad.adView)
                renderCallback.onAdRender(ad, width, height)
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                renderCallback.onAdShowFail(code, message)
            }

            override fun onAdShow() {
                feedAd.mediationManager?.showEcpm?.let {
                    ReportHelper.reportAdEvent(
                        ad.requestId, ReportHelper.AdEventType.AdSuccess, it.sdkName ?: "",
                        ReportHelper.AdPositionType.Feed, it.slotId, location, ReportHelper.toCpmInt(it.ecpm)
                    )
                    renderCallback.onSlotId(it.slotId)
                }
                renderCallback.onAdShow(ad, container.width, container.height)
            }

            override fun onAdClick() {
                renderCallback.onAdClicked(ad)
            }
        })
        feedAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                container.removeAllViews()
                renderCallback.onAdClosed(ad)
            }

            override fun onCancel() {}
        })
        feedAd.render()
    }
}
