package com.evdatia.tools.utils

/**
 * Tagless debug logging for the ad callbacks, through [LogUtils].
 */
object Timber {
    private const val TAG = "EvdaTia.Tools"

    fun d(msg: String) = LogUtils.d(TAG, msg)
}
