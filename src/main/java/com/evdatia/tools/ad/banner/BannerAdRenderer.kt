/*
 * Renders a banner ad into the container by connecting the SDK's express interaction listener to
 * an InViewAdDisplay and then asking the SDK to render. Render success, show and dislike go
 * through the display. Render failure and clicks go straight to the caller's callback. The
 * listener and the dislike callback are both attached before render() is called.
 */
package com.evdatia.tools.ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.ad.InViewAdDisplay
import com.evdatia.tools.http.ReportHelper

/**
 * Renders a banner into [container]; the user's dislike closes it.
 */
class BannerAdRenderer(private val activity: Activity, private val container: ViewGroup) :
    AdRenderer<BannerAd, String, AdRenderCallback> {

    override fun render(ad: BannerAd, location: String, renderCallback: AdRenderCallback) {
        val expressAd = ad.ad
        // A new display is made on each call, and the calls below replace any listener or dislike
        // callback set on this ad before.
        val display = InViewAdDisplay(container, ad, ReportHelper.AdPositionType.Banner, location, renderCallback)
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float) = display.rendered(width, height)

            override fun onRenderFail(view: View?, message: String?, code: Int) = renderCallback.onAdShowFail(code, message)

            // The mediation manager may be absent, and then null is passed on as the eCPM.
            override fun onAdShow(view: View?, type: Int) = display.shown(expressAd.mediationManager?.showEcpm)

            override fun onAdClicked(view: View?, type: Int) = renderCallback.onAdClicked(ad)
        })
        expressAd.setDislikeCallback(activity, display.dislikeCallback)
        expressAd.render()
    }
}
