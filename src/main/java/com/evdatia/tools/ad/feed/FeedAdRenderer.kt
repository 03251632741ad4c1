/*
 * Renders a feed ad into the container through the mediation express render listener and an
 * InViewAdDisplay. Success, show and dislike go through the display. Failure and clicks go
 * straight to the caller's callback. Both the listener and the dislike callback are attached
 * before render() is called.
 */
package com.evdatia.tools.ad.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.ad.InViewAdDisplay
import com.evdatia.tools.http.ReportHelper

/**
 * Renders a feed ad into [container]; the user's dislike closes it.
 */
class FeedAdRenderer(private val activity: Activity, private val container: ViewGroup) :
    AdRenderer<FeedAd, String, AdRenderCallback> {

    override fun render(ad: FeedAd, location: String, renderCallback: AdRenderCallback) {
        val feedAd = ad.ad
        val display = InViewAdDisplay(container, ad, ReportHelper.AdPositionType.Feed, location, renderCallback)
        feedAd.setExpressRenderListener(object : MediationExpressRenderListener {
            // isExpress is not used; only the reported width and height reach the display.
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) =
                display.rendered(width, height)

            override fun onRenderFail(view: View?, message: String?, code: Int) = renderCallback.onAdShowFail(code, message)

            // The eCPM comes from the mediation manager, and null is passed when that manager is
            // absent.
            override fun onAdShow() = display.shown(feedAd.mediationManager?.showEcpm)

            override fun onAdClick() = renderCallback.onAdClicked(ad)
        })
        feedAd.setDislikeCallback(activity, display.dislikeCallback)
        feedAd.render()
    }
}
