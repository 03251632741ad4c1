/*
 * Each start method first checks canShowAd, then on the main coroutine scope suspends on one
 * AdLoader. On Success, it passes the ad to the matching renderer with an AdRenderCallback that
 * forwards to the caller's lambdas; an Error or a failed check ends in the finish or error
 * callback instead. Banner and feed ads share startInViewAd and inViewCallback, and feed ads are
 * also kept per activity in a weak map for removeCurrentFeedAd. Interstitials are further thinned
 * by a random draw against the popup rate.
 */
package com.evdatia.tools.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.banner.BannerAd
import com.evdatia.tools.ad.banner.BannerAdLoader
import com.evdatia.tools.ad.banner.BannerAdRenderer
import com.evdatia.tools.ad.feed.FeedAd
import com.evdatia.tools.ad.feed.FeedAdLoader
import com.evdatia.tools.ad.feed.FeedAdRenderer
import com.evdatia.tools.ad.insert.InsertAd
import com.evdatia.tools.ad.insert.InsertAdLoader
import com.evdatia.tools.ad.insert.InsertAdRenderer
import com.evdatia.tools.ad.splash.SplashAd
import com.evdatia.tools.ad.splash.SplashAdLoader
import com.evdatia.tools.ad.video.VideoAd
import com.evdatia.tools.ad.video.VideoAdLoader
import com.evdatia.tools.ad.video.VideoAdRenderer
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import kotlin.random.Random

/**
 * Loads and shows each kind of ad: it loads through the AdLoaders and shows through the
 * AdRenderers. No ad is loaded while the SDK is not started, ads are closed or the user is VIP;
 * the ad's finish callback then runs at once.
 */
object AdUtils {

    private const val TAG = "EvdaTia.Tools.Init.AdLoad"
    /**
     * MainScope uses the main dispatcher, so loads start and their results are handled on the main
     * thread.
     */
    private val scope = MainScope()
    // Feed ads shown per activity, so that a VIP change can take them away.
    private val feedAds = WeakHashMap<Activity, MutableList<AdInstance>>()

    /**
     * All three must hold: the SDK is started, ads are not closed by config, and the user is not
     * VIP.
     */
    fun canShowAd(): Boolean = GromoreSdk.isInit() && !AdConfigCache.isClose && !AdConfigCache.isVip

    fun startBannerAd(
        activity: Activity,
        container: ViewGroup,
        location: String,
        width: Int,
        height: Int,
        onAdLoaded: ((AdInstance) -> Unit)?,
        onAdShow: (() -> Unit)?,
        onAdFinished: () -> Unit,
        onAdRender: (AdInstance, Float, Float) -> Unit,
        onSlotId: (String) -> Unit,
    ) {
        // Sizes go to the loader in pixels. The render step casts to BannerAd because
        // BannerAdLoader only succeeds with one.
        startInViewAd(activity, BannerAdLoader(width, height), onAdLoaded, onAdFinished,
            inViewCallback(onAdShow, onAdFinished, onAdRender, onSlotId)) { ad, callback ->
            BannerAdRenderer(activity, container).render(ad as BannerAd, location, callback)
        }
    }

    fun startFeedAd(
        activity: Activity,
        container: ViewGroup,
        location: String,
        width: Int,
        height: Int,
        onAdLoaded: ((AdInstance) -> Unit)?,
        onAdShow: (() -> Unit)?,
        onAdFinished: () -> Unit,
        onAdRender: (AdInstance, Float, Float) -> Unit,
        onSlotId: (String) -> Unit,
    ) {
        // Records the ad under its activity before forwarding it, creating the list on that
        // activity's first feed ad, so removeCurrentFeedAd can find it later.
        val trackLoaded: (AdInstance) -> Unit = { ad ->
            feedAds.getOrPut(activity) { mutableListOf() }.add(ad)
            onAdLoaded?.invoke(ad)
        }
        startInViewAd(activity, FeedAdLoader(width, height), trackLoaded, onAdFinished,
            inViewCallback(onAdShow, onAdFinished, onAdRender, onSlotId)) { ad, callback ->
            FeedAdRenderer(activity, container).render(ad as FeedAd, location, callback)
        }
    }

    /**
     * Shows an interstitial as often as the popup rate allows; [onAdFinished] runs when it closes
     * or when none is shown.
     */
    fun startInsertAd(activity: Activity, location: String = "common", onAdFinished: () -> Unit = {}) {
        // Random.nextFloat falls in [0, 1). With a rate of 0.3, a draw of 0.25 shows the ad and a
        // draw of 0.3 or above skips it; a rate of 0 always skips.
        if (!canShowAd() || Random.nextFloat() >= AdLocalCache.insertPopupRate()) {
            LogUtils.d(TAG, "insert ad skipped")
            onAdFinished()
            return
        }
        scope.launch {
            when (val state = InsertAdLoader().load(activity)) {
                is AdLoadState.Success -> {
                    // After a splash the given activity may have finished: show over the top one.
                    val host = activity.takeUnless { it.isFinishing } ?: ToolInit.topActivity ?: activity
                    // Only onAdClosed is overridden. The ad is destroyed before onAdFinished, so
                    // it is released by the time the caller continues.
                    InsertAdRenderer(host).render(state.ad as InsertAd, location, object : AdRenderCallback {
                        override fun onAdClosed(ad: AdInstance) {
                            ad.destroy()
                            onAdFinished()
                        }
                    })
                }
                is AdLoadState.Error -> onAdFinished()
            }
        }
    }

    /**
     * Shows a reward video. [success] gets the request id after the reward; [error] gets 0 when
     * closed before it, -1 when no ad could be shown, -2 on a video error.
     */
    fun startVideoAd(activity: Activity, location: String, success: (String) -> Unit, error: (Int) -> Unit) {
        // A failed check reports -1 at once, the same code as a failed load.
        if (!canShowAd()) {
            error(-1)
            return
        }
        scope.launch {
            when (val state = VideoAdLoader().load(activity)) {
                is AdLoadState.Success -> VideoAdRenderer(activity).render(state.ad as VideoAd, location,
                    object : AdRenderCallback {
                        override fun onAdSuccess(adId: String) = success(adId)

                        override fun onAdFail(code: Int) = error(code)
                    })
                is AdLoadState.Error -> {
                    // toast goes through runOnUiThread, so it can be called from this coroutine.
                    toast(activity, "广告加载失败，请重试~")
                    error(-1)
                }
            }
        }
    }

    fun startSplashAd(
        activity: Activity,
        container: ViewGroup,
        isColdLaunch: Boolean,
        onAdLoaded: (AdInstance) -> Unit,
        onAdShow: () -> Unit,
        onAdFinished: () -> Unit,
    ) {
        if (!canShowAd()) {
            onAdFinished()
            return
        }
        scope.launch {
            val state = SplashAdLoader(isColdLaunch, container).load(activity)
            // Any state other than Success, that is an Error, ends the splash at once.
            if (state !is AdLoadState.Success) {
                onAdFinished()
                return@launch
            }
            val ad = state.ad as SplashAd
            val position = if (isColdLaunch) ReportHelper.AdPositionType.Splash else ReportHelper.AdPositionType.ColdSplash
            // onAdLoaded runs before the listener is set and before the splash view is shown.
            onAdLoaded(ad)
            ad.ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(splashAd: CSJSplashAd) {
                    // The show is reported only when the mediation manager has show eCPM data;
                    // onAdShow runs either way.
                    splashAd.mediationManager?.showEcpm?.let {
                        ReportHelper.reportAdEvent(
                            ad.requestId, ReportHelper.AdEventType.AdSuccess, it.sdkName ?: "", position,
                            it.slotId, cpm = ReportHelper.toCpmInt(it.ecpm)
                        )
                    }
                    onAdShow()
                }

                override fun onSplashAdClick(splashAd: CSJSplashAd) {
                    ReportHelper.reportAdEvent(ad.requestId, ReportHelper.AdEventType.AdClick, null, position)
                }

                override fun onSplashAdClose(splashAd: CSJSplashAd, closeType: Int) {
                    // closeType is not read, so every kind of close finishes the splash.
                    onAdFinished()
                }
            })
            // The listener is set first, so show, click and close events reach it.
            ad.ad.showSplashView(container)
        }
    }

    /** Takes the activity's feed ads off the screen and releases them. */
    fun removeCurrentFeedAd(activity: Activity) {
        // remove drops the entry, so a second call finds nothing. Each view is detached from its
        // parent before its ad is destroyed.
        feedAds.remove(activity)?.forEach { ad ->
            ad.adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            ad.destroy()
        }
    }

    fun toast(activity: Activity, msg: String) {
        // runOnUiThread runs the toast at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
    }

    private fun startInViewAd(
        activity: Activity,
        loader: AdLoader,
        onAdLoaded: ((AdInstance) -> Unit)?,
        onAdFinished: () -> Unit,
        callback: AdRenderCallback,
        render: (AdInstance, AdRenderCallback) -> Unit,
    ) {
        if (!canShowAd()) {
            onAdFinished()
            return
        }
        scope.launch {
            when (val state = loader.load(activity)) {
                is AdLoadState.Success -> {
                    // onAdLoaded runs before render, so a feed ad is already tracked when
                    // rendering starts.
                    onAdLoaded?.invoke(state.ad)
                    render(state.ad, callback)
                }
                is AdLoadState.Error -> onAdFinished()
            }
        }
    }

    private fun inViewCallback(
        showListener: (() -> Unit)?,
        closeListener: () -> Unit,
        renderListener: (AdInstance, Float, Float) -> Unit,
        slotListener: (String) -> Unit,
    ) = object : AdRenderCallback {
        override fun onAdClosed(ad: AdInstance) = closeListener()

        override fun onAdRender(ad: AdInstance, w: Float, h: Float) = renderListener(ad, w, h)

        override fun onSlotId(slotId: String) = slotListener(slotId)

        // The shown size is dropped; only the optional show listener runs.
        override fun onAdShow(ad: AdInstance, w: Int, h: Int) {
            showListener?.invoke()
        }
    }
}
