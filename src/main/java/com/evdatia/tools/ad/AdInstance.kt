package com.evdatia.tools.ad

import android.view.View

/**
 * A loaded ad, whatever its kind.
 */
interface AdInstance {
    val requestId: String
    /** The view to place for in-view ads; null for full-screen ones. */
    val adView: View?
    var adType: String

    fun destroy()
}
