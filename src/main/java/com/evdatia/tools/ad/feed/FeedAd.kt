/*
 * Wraps an SDK feed ad with its request id. Its view comes from the SDK, and destroy frees the
 * mediation manager when there is one.
 */
package com.evdatia.tools.ad.feed

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evdatia.tools.ad.AdInstance

class FeedAd(val ad: TTFeedAd, override val requestId: String) : AdInstance {

    override val adView: View? get() = ad.adView

    override var adType: String = "feed"

    override fun destroy() {
        ad.mediationManager?.destroy()
    }
}
