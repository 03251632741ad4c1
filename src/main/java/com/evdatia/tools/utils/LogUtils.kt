package com.evdatia.tools.utils

import android.util.Log
import com.evdatia.tools.ToolInit

/**
 * Logging on android.util.Log. Debug lines are written only when the host config asks for debug.
 */
object LogUtils {

    private var debug = true

    fun init() {
        debug = ToolInit.config.debug
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
