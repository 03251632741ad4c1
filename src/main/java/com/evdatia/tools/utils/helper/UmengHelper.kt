/*
 * Starts the Umeng SDK from the host config and prepares images for sharing. init calls preInit
 * and then init with the same app key and channel, and enables SDK logging only in debug.
 * shareImage passes a plain URL image through. For a watermarked share it downloads the image on a
 * new thread, draws a WatermarkView built from the stored user id over a mutable copy, and posts
 * the result to the main looper.
 */
package com.evdatia.tools.utils.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.media.UMImage
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.WatermarkView
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.utils.LogUtils
import java.net.URL
import kotlin.concurrent.thread

object UmengHelper {

    private const val TAG = "EvdaTia.Tools.Umeng"

    fun init() {
        val config = ToolInit.config
        UMConfigure.setLogEnabled(config.debug)
        UMConfigure.preInit(ToolInit.appContext, config.umengAppKey, ToolInit.getChannel())
        UMConfigure.init(
            ToolInit.appContext, config.umengAppKey, ToolInit.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, ""
        )
    }

    /**
     * Hands [callback] the image to share, on the main thread. With [isMark] the image is loaded
     * and the user's watermark drawn over it; a load failure falls back to the plain image.
     */
    fun shareImage(context: Context, url: String, isMark: Boolean, callback: (UMImage) -> Unit) {
        if (!isMark) {
            callback(UMImage(context, url))
            return
        }
        thread {
            val image = try {
                // If decodeStream returns null, watermark fails on it, and the catch turns that
                // into the plain URL image as well.
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                UMImage(context, watermark(context, bitmap))
            } catch (e: Exception) {
                LogUtils.e(TAG, "shareImage load failed: ${e.message}")
                UMImage(context, url)
            }
            Handler(Looper.getMainLooper()).post { callback(image) }
        }
    }

    private fun watermark(context: Context, source: Bitmap): Bitmap {
        // A decoded bitmap may be immutable; the mutable ARGB_8888 copy can be drawn on and leaves
        // the source untouched.
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        val mark = WatermarkView(context, UserInfoCache.userId)
        // The view is never attached to a window, so it must be measured and laid out at the
        // bitmap's exact size before draw.
        mark.measure(
            View.MeasureSpec.makeMeasureSpec(bitmap.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(bitmap.height, View.MeasureSpec.EXACTLY)
        )
        mark.layout(0, 0, bitmap.width, bitmap.height)
        mark.draw(Canvas(bitmap))
        return bitmap
    }
}
