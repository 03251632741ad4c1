/*
 * Loads one express banner. load suspends on the SDK's callback and resumes with either a BannerAd
 * on success or an error state. The slot it requests is built from the configured banner id and
 * the expected size.
 */
package com.evdatia.tools.ad.banner

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.AdLoader
import com.evdatia.tools.ad.loadFailed
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.helper.DisplayHelper
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BannerAdLoader(private val expectedWidth: Int, private val expectedHeight: Int = 0) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        // A fresh id per load tags its log lines and any failure report.
        val requestId = UUID.randomUUID().toString()
        LogUtils.d(TAG, "[$requestId]: play load banner ad width:$expectedWidth, height:$expectedHeight")
        // suspendCoroutine resumes from whichever listener method the SDK calls.
        return suspendCoroutine { continuation ->
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
                createBannerAdSlot(expectedWidth, expectedHeight),
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        // loadFailed logs the failure, reports an AdError and returns the Error
                        // state.
                        continuation.resume(loadFailed(TAG, requestId, ReportHelper.AdPositionType.Banner, code, message))
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // Only the first ad is used. A null or empty list becomes Error(-1)
                        // without a failure report.
                        val ad = ads?.firstOrNull()
                        continuation.resume(
                            if (ad != null) AdLoadState.Success(BannerAd(ad, requestId))
                            else AdLoadState.Error(-1, "no banner ad")
                        )
                    }
                })
        }
    }

    companion object {
        private const val TAG = "EvdaTia.Tools.Init.AdLoad.Banner"

        private fun createBannerAdSlot(width: Int, height: Int): AdSlot {
            // The express size is in dp, converted from the pixel arguments, while the image size
            // stays in pixels. The default height of 0 passes through both.
            return AdSlot.Builder()
                .setCodeId(ToolInit.config.bannerAdId)
                .setExpressViewAcceptedSize(DisplayHelper.pxToDp(width).toFloat(), DisplayHelper.pxToDp(height).toFloat())
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .setMediationAdSlot(MediationAdSlot.Builder().apply {
                    setMuted(false)
                    setBidNotify(true)
                }.build())
                .build()
        }
    }
}
