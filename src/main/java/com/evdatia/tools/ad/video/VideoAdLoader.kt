package com.evdatia.tools.ad.video

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.AdLoader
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
        return suspendCoroutine { continuation ->
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
                AdSlot.Builder()
                    .setCodeId(ToolInit.config.videoAdId)
                    .setMediationAdSlot(MediationAdSlot.Builder().apply {
                        setMuted(false)
                        setBidNotify(true)
                    }.build())
                    .build(),
                object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        LogUtils.e(TAG, "[$requestId] video load error, code $code, message $message")
                        ReportHelper.reportAdEvent(
                            requestId, ReportHelper.AdEventType.AdError, null,
                            ReportHelper.AdPositionType.Video, error = code.toString()
                        )
                        continuation.resume(AdLoadState.Error(code, message))
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

                    override fun onRewardVideoCached() {}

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
