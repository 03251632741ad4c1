/*
 * Shows a ready rewarded video ad on the given activity and turns the SDK listener callbacks into
 * ad-event reports and AdRenderCallback results. render checks readiness, installs a listener,
 * then starts playback. On show it reports through ReportHelper and lays a watermark and an
 * optional custom float view over the top activity's content frame. On close it removes both
 * overlays and reports success or exit, depending on the flag that onRewardArrived sets. The
 * watermark is tracked in a single field shared by showWatermark and removeWatermark.
 */
package com.evdatia.tools.ad.video

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evdatia.tools.R
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdRenderCallback
import com.evdatia.tools.ad.AdRenderer
import com.evdatia.tools.ad.AdUtils
import com.evdatia.tools.ad.WatermarkView
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils

class VideoAdRenderer(private val activity: Activity):AdRenderer<VideoAd, String, AdRenderCallback> {
    /**
     * Holds the last watermark added. It is assigned inside a UI-thread task, so removeWatermark
     * sees it only once that task has run.
     */
    private var watermarkView:WatermarkView? = null
    /**
     * Inflates the configured custom view with this activity's inflater and gives it a fixed id so
     * removeCustomFloatView can find it. It is added to the top activity's content frame and is
     * skipped when there is no top activity or no custom view.
     */
    private fun attachCustomFloatView(){
        ToolInit.topActivity?.let { topActivity ->
            ToolInit.videoCustomView?.let {
                val inflater = LayoutInflater.from(activity)
                val view = it.onCreateView(inflater)
                it.onViewCreated(view)
                view.id = R.id.id_reward_custom_float_view
                (topActivity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(view)
            }
        }
    }
    /**
     * Removes the first child carrying the fixed id. It is called both on video completion and on
     * close, and a second call finds nothing and does nothing.
     */
    private fun removeCustomFloatView(){
        ToolInit.topActivity?.let { topActivity ->
            val layout = topActivity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
            layout.findViewById<View>(R.id.id_reward_custom_float_view)?.let {
                layout.removeView(it)
            }
        }
    }

    override fun render(ad: VideoAd, location: String, renderCallback: AdRenderCallback) {
        val nativeAd = ad.nativeAd
        // When the ad is not ready, no listener is set and the result goes straight to
        // onAdFail(-1).
        if(nativeAd.mediationManager.isReady){
            // Set only by onRewardArrived, to whether the reward is valid. On close it decides
            // between reporting success and reporting an exit.
            var rewardValid = false
            // The listener is installed before showRewardVideoAd so that the show callback cannot
            // be missed.
            nativeAd.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener{
                override fun onAdShow() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer show success")
                    nativeAd.mediationManager?.let {
                        // The event report and the watermark happen only when the mediation
                        // manager exposes a showEcpm; the float view and onAdShow happen either
                        // way.
                        it.showEcpm?.let { ecpm ->
                            ReportHelper.reportAdEvent(requestID = ad.requestId,
                                eventType = ReportHelper.AdEventType.AdClick,
                                jyInfoSource = ecpm.sdkName?:"",
                                positionType = ReportHelper.AdPositionType.Video,
                                positionId = ecpm.slotId,
                                location = location,
                                cpm = ReportHelper.toCpmInt(ecpm.ecpm))
                            showWatermark(ecpm.slotId)
                        }
                    }
                    attachCustomFloatView()
                    renderCallback.onAdShow(ad, 0, 0)
                }

                override fun onAdVideoBarClick() {

                }

                override fun onAdClose() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer close, success: ${rewardValid}")
                    removeCustomFloatView()
                    removeWatermark()
                    // Outcomes reported to the callback: a valid reward leads to onAdSuccess, and
                    // closing without one gives fail code 0. The other fail codes are -1 when
                    // the ad was not ready and -2 on a video error.
                    if(rewardValid){
                        nativeAd.mediationManager?.let {
                            it.showEcpm?.let { ecpm ->
                                ReportHelper.reportAdEvent(requestID = ad.requestId,
                                    eventType = ReportHelper.AdEventType.AdSuccess,
                                    jyInfoSource = ecpm.sdkName?:"",
                                    positionType = ReportHelper.AdPositionType.Video,
                                    positionId = ecpm.slotId,
                                    location = location,
                                    cpm = ReportHelper.toCpmInt(ecpm.ecpm))
                            }
                        }
                        renderCallback.onAdSuccess(ad.requestId)
                    }else{
                        nativeAd.mediationManager?.let {
                            it.showEcpm?.let { ecpm ->
                                ReportHelper.reportAdEvent(requestID = ad.requestId,
                                    eventType = ReportHelper.AdEventType.AdExit,
                                    jyInfoSource = ecpm.sdkName?:"",
                                    positionType = ReportHelper.AdPositionType.Video,
                                    positionId = ecpm.slotId,
                                    location = location,
                                    cpm = ReportHelper.toCpmInt(ecpm.ecpm))
                            }
                        }
                        renderCallback.onAdFail(0)
                    }
                }

                override fun onVideoComplete() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer complete success")
                    // Drops the float view as soon as playback ends, before the close callback.
                    removeCustomFloatView()
                }

                override fun onVideoError() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer show error")
                    // Reports failure directly, without touching the overlays or sending an ad
                    // event.
                    AdUtils.toast(activity, "广告加载失败，请重试~")
                    renderCallback.onAdFail(-2)
                }

                @Deprecated("Deprecated in Java")
                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {

                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer cpm success ${isRewardValid}")
                    // Only a valid reward counts as success on close.
                    rewardValid = isRewardValid
                }

                override fun onSkippedVideo() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer operate skip")
                }
            })
            nativeAd.showRewardVideoAd(activity)
        }else{
            AdUtils.toast(activity, "广告加载失败，请重试~")
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Video","VideoAdRenderer empty ad, skip")
            renderCallback.onAdFail(-1)
        }

    }

    fun showWatermark(slotId: String) {
        val topActivity = ToolInit.topActivity
        // runOnUiThread runs at once on the UI thread and otherwise posts the block, so the
        // watermark may appear after this method returns.
        topActivity?.runOnUiThread {
            try {
                val rootView = topActivity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
                val userId = UserInfoCache.userId
                // The watermark text joins the cached user id and the slot id, for example user 42
                // and slot "abc" give "42-abc".
                watermarkView = WatermarkView(topActivity, "${userId}-$slotId")
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                rootView.addView(watermarkView, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun removeWatermark() {
        watermarkView?.let {
            // Removal goes through the view's current parent, so a watermark that was never
            // attached is only forgotten.
            val parent = it.parent as? FrameLayout
            parent?.removeView(it)
            watermarkView = null
        }
    }
}
