/*
 * Reads screen values from resources: pixel width and height, the status bar height found by its
 * system dimen name (0 when the name is absent), and a px-to-dp conversion.
 */
package com.evdatia.tools.utils.helper

import android.app.Activity
import android.util.DisplayMetrics
import com.evdatia.tools.ToolInit

object DisplayHelper {

    /**
     * Adding 0.5 before truncating rounds to the nearest dp: 3 px at density 2.0 gives 1.5 + 0.5,
     * which is 2 dp.
     */
    fun pxToDp(px: Int): Int = (px / ToolInit.appContext.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(activity: Activity): Int = metrics(activity).widthPixels

    fun getScreenHeight(activity: Activity): Int = metrics(activity).heightPixels

    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    private fun metrics(activity: Activity): DisplayMetrics = activity.resources.displayMetrics
}
