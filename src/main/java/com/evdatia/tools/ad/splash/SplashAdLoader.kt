/*
 * Loads a splash ad sized to a container and suspends until the ad has rendered or failed. load
 * creates a request id and a TTAdNative, then posts to the container so its laid-out size is read;
 * zero sizes fall back to screen dimensions. The listener reports events through ReportHelper and
 * resumes with Success wrapping a SplashAd, or with Error code -6. Blacklist settings in
 * AdConfigCache are checked only after rendering, so a blacklisted request still loads and renders
 * an ad before being refused.
 */
package com.evdatia.tools.ad.splash

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdLoadState
import com.evdatia.tools.ad.AdLoader
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.helper.DisplayHelper
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * isColdLaunch picks the ReportHelper position type and is passed on to SplashAd; adContainer is
 * only read for its width and height.
 */
class SplashAdLoader(
    private val isColdLaunch: Boolean,
    private val adContainer: ViewGroup
) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState =
        suspendCoroutine { continuation ->
            val requestId = UUID.randomUUID().toString()

            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "[$requestId] splash play load ...")
            val adLoader = TTAdSdk.getAdManager().createAdNative(activity)

            // The container size is only known after layout, so measure it on the next frame
            adContainer.post(object : Runnable {
                override fun run() {
                    var adWidth = adContainer.getWidth()
                    var adHeight = adContainer.getHeight()
                    if (adWidth == 0) {
                        adWidth = DisplayHelper.getScreenWidth(activity)
                    }
                    // When the container has no height yet, the screen height plus the status bar
                    // height is used, for example 2340 + 80 = 2420 px.
                    if (adHeight == 0) {
                        adHeight = DisplayHelper.getScreenHeight(activity) + DisplayHelper.getStatusBarHeight(
                            activity
                        )
                    }

                    LogUtils.d(
                        "EvdaTia.Tools.Init.AdLoad.Splash",
                        "[$requestId] splash play load adWidth：$adWidth, adHeight: $adHeight"
                    )

                    // Both sizes are in pixels here; createAdSlot converts them to dp for the
                    // express size and keeps pixels for the image size.
                    val splashAdSlot = createAdSlot(adWidth, adHeight)
                    // A continuation may be resumed only once, or IllegalStateException is thrown,
                    // so for each request only one of the resuming callbacks below may fire.
                    adLoader.loadSplashAd(splashAdSlot, object : TTAdNative.CSJSplashAdListener {
                        // Load success does not resume the coroutine. The caller gets a result
                        // only after rendering succeeds or fails, or loading fails.
                        override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "[$requestId] splash load success")
                        }

                        override fun onSplashLoadFail(error: CSJAdError) {
                            LogUtils.e(
                                "EvdaTia.Tools.Init.AdLoad.Splash",
                                "[$requestId] splash load error, code ${error.code}, message, ${error.msg}"
                            )
                            // The error sent is the numeric SDK error code as a string, not its
                            // message, and null is passed where a successful load passes the SDK
                            // name.
                            ReportHelper.reportAdEvent(
                                requestId, ReportHelper.AdEventType.AdError, null,
                                if (isColdLaunch) ReportHelper.AdPositionType.Splash else ReportHelper.AdPositionType.ColdSplash,
                                error = error.code.toString()
                            )

                            // The same code, -6, is returned for a load failure, a render failure
                            // and the blacklist skip.
                            continuation.resume(AdLoadState.Error(-6, error.msg))
                        }

                        override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Splash", "[$requestId] splash onSplashRenderSuccess")
                            // Skipping needs both the blacklist flag and the coldSplash entry; the
                            // check does not look at isColdLaunch, so it applies to every launch
                            // type.
                            if (AdConfigCache.isBlack && AdConfigCache.blackNoTypes.contains("coldSplash")) {
                                LogUtils.e("EvdaTia.Tools.Init.AdLoad.Splash", "[$requestId] splash black cold splash skip")
                                continuation.resume(AdLoadState.Error(-6, "黑名单命中"))
                            } else {
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Splash", "splash load success")
                                // A load event is reported only when the mediation manager and its
                                // best eCPM are both non-null; the result is resumed as Success
                                // either way.
                                ad.mediationManager?.bestEcpm?.let {
                                    ReportHelper.reportAdEvent(
                                        requestId, ReportHelper.AdEventType.AdLoad,
                                        it.sdkName ?: "",
                                        if (isColdLaunch) ReportHelper.AdPositionType.Splash else ReportHelper.AdPositionType.ColdSplash,
                                        cpm = ReportHelper.toCpmInt(it.ecpm)
                                    )
                                }
                                // The rendered ad is wrapped with the same request id and launch
                                // flag used for this load.
                                continuation.resume(AdLoadState.Success(SplashAd(ad, requestId, isColdLaunch)))
                            }
                        }

                        override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                            LogUtils.e(
                                "EvdaTia.Tools.Init.AdLoad.Splash",
                                "[$requestId] show error, code ${error.code}, message, ${error.msg}"
                            )
                            // Unlike a load failure, a render failure is logged but not reported
                            // through ReportHelper.
                            continuation.resume(AdLoadState.Error(-6, error.msg))
                        }
                    }, 3500)
                }
            })
        }

    companion object {
        /**
         * Width and height are in pixels: with a 1080 x 2400 px container, the express size gets
         * pxToDp of each, while the image size gets 1080 and 2400 as they are.
         */
        private fun createAdSlot(width: Int, height: Int): AdSlot {
            return AdSlot.Builder()
                .setCodeId(ToolInit.config.splashAdId)
                .setExpressViewAcceptedSize(DisplayHelper.pxToDp(width).toFloat(), DisplayHelper.pxToDp(height).toFloat())
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(MediationAdSlot.Builder().apply {
                    setSplashShakeButton(true)
                    setSplashPreLoad(false)
                    setMuted(false)
                    setVolume(1F)
                    setBidNotify(true)
                }.build())
                .build()
        }
    }
}
