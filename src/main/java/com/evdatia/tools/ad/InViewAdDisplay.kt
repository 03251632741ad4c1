/*
 * Holds one in-view ad together with its container and callback. rendered swaps the ad's view into
 * the container, shown reports the eCPM and slot when they are known, and dislikeCallback clears
 * the container and reports a close.
 */
package com.evdatia.tools.ad

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evdatia.tools.http.ReportHelper

/**
 * The steps a banner or feed ad shares while it shows in [container]: placed once rendered,
 * reported once shown, taken away when the user dislikes it.
 */
internal class InViewAdDisplay(
    private val container: ViewGroup,
    private val ad: AdInstance,
    private val positionType: ReportHelper.AdPositionType,
    private val location: String,
    private val renderCallback: AdRenderCallback,
) {
    fun rendered(width: Float, height: Float) {
        // Clearing first keeps at most one ad view in the container.
        container.removeAllViews()
        container.addView(ad.adView)
        renderCallback.onAdRender(ad, width, height)
    }

    fun shown(ecpm: MediationAdEcpmInfo?) {
        ecpm?.let {
            ReportHelper.reportAdEvent(
                ad.requestId, ReportHelper.AdEventType.AdSuccess, it.sdkName ?: "", positionType,
                it.slotId, location, ReportHelper.toCpmInt(it.ecpm)
            )
            renderCallback.onSlotId(it.slotId)
        }
        // onAdShow runs even without eCPM data, with the container's current pixel size.
        renderCallback.onAdShow(ad, container.width, container.height)
    }

    val dislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {}

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            container.removeAllViews()
            renderCallback.onAdClosed(ad)
        }

        override fun onCancel() {}
    }
}
