/*
 * Opens the store page for the calling activity's own package through a market URI, using the one
 * shared instance from getTools. When no app handles the URI, the failure is only logged.
 */
package com.evdatia.tools.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in the device's app store.
 */
class MarketUtils private constructor() {

    fun startMarket(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("EvdaTia.Tools.Market", "no app store: ${e.message}")
        }
    }

    companion object {
        private val tools = MarketUtils()

        fun getTools(): MarketUtils = tools
    }
}
