/*
 * Wraps a loaded express banner as an AdInstance; its view and destroy go straight to the SDK
 * object.
 */
package com.evdatia.tools.ad.banner

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evdatia.tools.ad.AdInstance

class BannerAd(val ad: TTNativeExpressAd, override val requestId: String) : AdInstance {

    override val adView: View? get() = ad.expressAdView

    override var adType: String = "banner"

    override fun destroy() {
        ad.destroy()
    }
}
