package com.evdatia.tools.ad

import android.app.Activity

/**
 * Loads one ad through the mediation SDK and suspends until it is ready or has failed.
 */
interface AdLoader {
    suspend fun load(activity: Activity): AdLoadState
}
