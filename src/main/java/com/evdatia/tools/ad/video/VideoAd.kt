/*
 * Wraps a reward video ad with its request id. It has no view of its own, and destroy frees the
 * mediation manager if present.
 */
package com.evdatia.tools.ad.video

import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evdatia.tools.ad.AdInstance

class VideoAd(val nativeAd: TTRewardVideoAd, override val requestId: String) : AdInstance {

    override val adView: View? = null

    override var adType: String = "video"

    override fun destroy() {
        nativeAd.mediationManager?.destroy()
    }
}
