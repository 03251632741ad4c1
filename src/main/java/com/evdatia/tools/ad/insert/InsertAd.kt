/*
 * Wraps a loaded full-screen video ad as an AdInstance with no embeddable view, and destroy
 * releases it through its mediation manager if one exists.
 */
package com.evdatia.tools.ad.insert

import android.view.View
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.evdatia.tools.ad.AdInstance

class InsertAd(val ad: TTFullScreenVideoAd, val fullAd: Boolean, private val reqId: String) : AdInstance {
    override val requestId: String get() = reqId


    override val adView: View? = null


    override var adType: String = "insert"

    override fun destroy() {
        ad.mediationManager?.destroy()
    }
}
