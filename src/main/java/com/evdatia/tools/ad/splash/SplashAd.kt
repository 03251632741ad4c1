package com.evdatia.tools.ad.splash

import android.view.View
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.evdatia.tools.ad.AdInstance

/**
 * Wraps an SDK splash ad with its request id and a flag saying whether it was loaded for a cold
 * launch. Its view is the SDK's splash view, and destroy frees the mediation manager if present.
 */
class SplashAd(val ad: CSJSplashAd, override val requestId: String, val isColdLaunch: Boolean) : AdInstance {

    override val adView: View? get() = ad.splashView

    override var adType: String = "splash"

    override fun destroy() {
        ad.mediationManager?.destroy()
    }
}
