/*
 * Requests a single feed ad and suspends the caller until the SDK listener answers. load tags the
 * request with a random UUID and builds a slot from the size given at construction. It then hands
 * the continuation to FeedAdLoadListener, the only place the shown code lets it be resumed. The
 * slot reads the feed code id from ToolInit.config, so that config must be set before load runs.
 */
package com.evdatia.tools.ad.feed

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.AdLoader
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.helper.DisplayHelper
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

/**
 * expectedWidth is in pixels, since createFeedAdSlot converts it with pxToDp for the express size;
 * a height of 0 is passed through unchanged to the image size.
 */
class FeedAdLoader(private val expectedWidth: Int, private val expectedHeight: Int = 0) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        // The id is made before suspending so the log line and the listener share the same value.
        val requestId = UUID.randomUUID().toString()
        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Feed",
            "[$requestId]: play load feed ad width:${expectedWidth}, height:${expectedHeight}"
        )
        // A new TTAdNative bound to the given activity is created on every call.
        return suspendCoroutine { continuation ->
            val adLoader = TTAdSdk.getAdManager().createAdNative(activity)

            adLoader.loadFeedAd(
                createFeedAdSlot(expectedWidth, expectedHeight),
                FeedAdLoadListener(requestId, continuation)
            )
        }
    }

    companion object {
        private fun createFeedAdSlot(width: Int, height: Int = 0): AdSlot {
            return AdSlot.Builder()
                .setCodeId(ToolInit.config.feedAdId)
                .setExpressViewAcceptedSize(DisplayHelper.pxToDp(width).toFloat(), 0F)
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .setMediationAdSlot(MediationAdSlot.Builder().apply {
                    setMuted(false)
                    setVolume(1F)
                    setBidNotify(true)
                }.build())
                .build()
        }
    }
}
