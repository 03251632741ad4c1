/*
 * Defines the listener an ad view reports its lifecycle through: load success, slot id, render and
 * show sizes, clicks, closes and failures.
 */
package com.evdatia.tools.ad

import com.evdatia.tools.utils.Timber

/**
 * Every method has a default body that only logs, so an implementer overrides just the events it
 * needs; render sizes arrive as Float and show sizes as Int.
 */
interface AdRenderCallback {
    fun onAdClosed(ad: AdInstance) {
        Timber.d("AdCallback onAdClosed")
    }

    fun onAdClicked(ad: AdInstance) {
        Timber.d("AdCallback onAdClicked ")
    }

    fun onAdRender(ad: AdInstance, w: Float, h: Float) {
        Timber.d("AdCallback onAdRender width $w , height $h")
    }

    fun onAdSuccess(adId: String = "") {
        Timber.d("AdCallback onAdSuccess adId $adId")
    }

    fun onSlotId(slotId: String) {
        Timber.d("AdCallback onSlotId slotId $slotId")
    }

    fun onAdShow(ad: AdInstance, w: Int, h: Int) {
        Timber.d("AdCallback onAdShow width $w , height $h")
    }

    fun onAdFail(code: Int) {
        Timber.d("AdCallback onAdFail code: $code")
    }

    fun onAdShowFail(code: Int, message: String?) {
        Timber.d("AdCallback onAdShowFail code $code, message $message")
    }
}
