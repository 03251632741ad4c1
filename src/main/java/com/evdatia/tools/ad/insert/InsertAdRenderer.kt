/*
 * Shows a full-screen video ad from the mediation layer for a given location and overlays a
 * watermark while it is visible. render shows the ad only when the mediation manager reports it
 * ready; otherwise it reports a close right away. On show it reports an ad-success event with the
 * serving network's name, slot, location and eCPM and adds the watermark; on close it removes the
 * watermark before notifying the callback. watermarkView is the state shared between showWatermark
 * and removeWatermark.
 */
package com.evdatia.tools.ad.insert

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.ad.WatermarkView
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.http.ReportHelper

class InsertAdRenderer(private val activity: Activity) :
    AdRenderer<InsertAd, String, AdRenderCallback> {

    private var watermarkView: WatermarkView? = null

    override fun render(ad: InsertAd, location: String, renderCallback: AdRenderCallback) {
        val nativeAd = ad.ad
        if (nativeAd.mediationManager.isReady) {
            nativeAd.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    // Without show eCPM data neither the report nor the watermark happens, but
                    // onAdShow is still called.
                    nativeAd.mediationManager?.showEcpm?.let {
                        ReportHelper.reportAdEvent(
                            ad.requestId,
                            ReportHelper.AdEventType.AdSuccess,
                            it.sdkName?:"",
                            ReportHelper.AdPositionType.Insert,
                            it.slotId,
                            location,
                            ReportHelper.toCpmInt(it.ecpm)
                        )
                        showWatermark(it.slotId)
                    }
                    renderCallback.onAdShow(ad, 0, 0)
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdClose() {
                    // The watermark is removed before the caller hears of the close.
                    removeWatermark()
                    renderCallback.onAdClosed(ad)
                }

                override fun onVideoComplete() {
                }

                override fun onSkippedVideo() {
                }
            })
            nativeAd.showFullScreenVideoAd(activity)
        }else{
            // A not-ready ad is reported as closed so the caller does not wait for a show.
            renderCallback.onAdClosed(ad)

        }
    }
    fun showWatermark(slotId:String){
        // The watermark goes on the top activity, which may differ from the activity passed in;
        // with none, no watermark is added.
        val topActivity = ToolInit.topActivity;
        if (topActivity == null) {
            return
        }

        topActivity.runOnUiThread {
            try {

                val rootView: FrameLayout =
                    topActivity.getWindow().getDecorView()
                        .findViewById<FrameLayout>(android.R.id.content)
                // The watermark text joins user ID and slot ID with a dash, so user 42 and slot
                // 9001 give "42-9001".
                watermarkView = WatermarkView(topActivity,UserInfoCache.userId+"-"+slotId)

                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                rootView.addView(watermarkView, params)
            }catch (e:Exception){
                e.printStackTrace()

            }
        }
    }

    fun removeWatermark(){
        // Does nothing if no watermark was added; otherwise it detaches it from its parent and
        // clears the field.
        watermarkView?.let {
            val parent=it.parent as? FrameLayout
            parent?.removeView(it)
            watermarkView=null
        }
    }

}
