/*
 * Turns the SDK's feed-load callbacks into one AdLoadState for a suspended coroutine. An SDK error
 * becomes the shared loadFailed result, and a successful load keeps only the first ad, wrapped as
 * a FeedAd under the same request id.
 */
package com.evdatia.tools.ad.feed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.loadFailed
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] once, with the first loaded feed ad or the error.
 */
class FeedAdLoadListener(
    private val requestId: String,
    private val continuation: Continuation<AdLoadState>
) : TTAdNative.FeedAdListener {

    override fun onError(code: Int, message: String?) {
        continuation.resume(loadFailed(TAG, requestId, ReportHelper.AdPositionType.Feed, code, message))
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        // A null or empty list still resumes the coroutine, with Error(-1, "no feed ad"). For
        // example, a list of three ads logs count 3 and uses only the first.
        val ad = ads?.firstOrNull()
        LogUtils.d(TAG, "[$requestId] feed load success, count ${ads?.size}")
        continuation.resume(
            if (ad != null) AdLoadState.Success(FeedAd(ad, requestId)) else AdLoadState.Error(-1, "no feed ad")
        )
    }

    companion object {
        private const val TAG = "EvdaTia.Tools.Init.AdLoad.Feed"
    }
}
