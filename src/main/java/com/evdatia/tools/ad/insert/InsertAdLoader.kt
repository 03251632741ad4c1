/*
 * Loads one full-screen interstitial ad through the SDK and suspends until the SDK reports an
 * error or hands over the cached ad. Each load gets a fresh random request id. That id tags the
 * log line, the failure report and the InsertAd that is returned. The slot is built from the
 * configured insert ad id.
 */
package com.evdatia.tools.ad.insert

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.AdLoader
import com.evdatia.tools.ad.fullScreenAdSlot
import com.evdatia.tools.ad.loadFailed
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads an interstitial (full-screen) ad; it is ready once cached.
 */
class InsertAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        val requestId = UUID.randomUUID().toString()
        LogUtils.d(TAG, "[$requestId]: play load insert ad")
        // suspendCoroutine expects exactly one resume, so the listener resumes only from onError
        // and from the cached callback that carries the ad.
        return suspendCoroutine { continuation ->
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                fullScreenAdSlot(ToolInit.config.insertAdId),
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        continuation.resume(loadFailed(TAG, requestId, ReportHelper.AdPositionType.Insert, code, message))
                    }

                    // This load callback and the cached overload with no argument do nothing. The
                    // ad counts as ready only when the overload below delivers it after caching.
                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}

                    override fun onFullScreenVideoCached() {}

                    // This is the only success path: it wraps the cached ad, together with true
                    // and the request id, as the Success value.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                        continuation.resume(AdLoadState.Success(InsertAd(ad, true, requestId)))
                    }
                })
        }
    }

    companion object {
        private const val TAG = "EvdaTia.Tools.Init.AdLoad.Insert"
    }
}
