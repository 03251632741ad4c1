/*
 * Loads one reward video ad through the SDK and suspends until the SDK reports an error or hands
 * over the cached ad. Each load gets a fresh random request id. That id tags the log line, the
 * failure report and the VideoAd that is returned. The slot is built from the configured video ad
 * id.
 */
package com.evdatia.tools.ad.video

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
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
 * Loads a reward video ad; it is ready once cached.
 */
class VideoAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        val requestId = UUID.randomUUID().toString()
        LogUtils.d(TAG, "[$requestId]: play load video ad")
        // suspendCoroutine expects exactly one resume, so only onError and the cached overload
        // that carries the ad resume it.
        return suspendCoroutine { continuation ->
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
                fullScreenAdSlot(ToolInit.config.videoAdId),
                object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        continuation.resume(loadFailed(TAG, requestId, ReportHelper.AdPositionType.Video, code, message))
                    }

                    // This load callback and the cached overload with no argument do nothing, so
                    // the ad is treated as ready only once it is cached.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

                    override fun onRewardVideoCached() {}

                    // This is the only success path; the cached ad is wrapped with the request id
                    // of this load.
                    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                        continuation.resume(AdLoadState.Success(VideoAd(ad, requestId)))
                    }
                })
        }
    }

    companion object {
        private const val TAG = "EvdaTia.Tools.Init.AdLoad.Video"
    }
}
