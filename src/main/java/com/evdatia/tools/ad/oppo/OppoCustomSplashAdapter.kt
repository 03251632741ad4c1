/*
 * Bridges a HotSplashAd splash ad into the mediation loader's custom splash lifecycle. load checks
 * that the context is an Activity and keeps it, builds params with a fetch timeout, then creates
 * the ad inside a block passed to runOnUIThread. The ad's listener forwards ready, show, failure,
 * click and dismiss events to the loader's call methods. The first ready event marks the load as
 * reported; together with a non-null ad, this makes isReadyCondition return ready and lets showAd
 * display the ad on the stored Activity. Bid results are forwarded to OppoBiddingHelper, and
 * onDestroy releases the ad.
 */
package com.evdatia.tools.ad.oppo

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.heytap.msp.mobad.api.ad.HotSplashAd
import com.heytap.msp.mobad.api.ad.IBidding
import com.heytap.msp.mobad.api.listener.IHotSplashListener
import com.heytap.msp.mobad.api.params.SplashAdParams
import com.evdatia.tools.utils.LogUtils

/**
 * OPPO 广告联盟的自定义开屏广告（穿山甲定义的广告适配器）
 */
class OppoCustomSplashAdapter : MediationCustomSplashLoader() {

  companion object {
    private const val TAG = "EvdaTia.Tools.Init.AdLoad.Splash"
  }

  /**
   * Kept from load because showAd receives only a ViewGroup, while the ad must be shown on an
   * Activity.
   */
  private var activity: Activity? = null
  /**
   * Stays true after onDestroy, but isReadyCondition still reports expired then because the ad
   * reference is nulled.
   */
  private var loadReported = false
  private var splashAd: HotSplashAd? = null

  override fun load(
      context: Context,
      adSlot: AdSlot,
      mediationCustomServiceConfig: MediationCustomServiceConfig
  ) {
    OppoThreadUtils.runOnThreadPool {
      try {
        // The ad is built from this context and showAd needs an Activity, so any other context
        // fails the load with code -1 and no ad is created.
        if (context !is Activity) {
          LogUtils.d(TAG, "oppo custom show error activity is null")
          callLoadFail(-1, "activity is null")
          return@runOnThreadPool
        }
        activity = context
        val adUnitId = mediationCustomServiceConfig.adnNetworkSlotId
        LogUtils.d(TAG, "oppo custom load: adUnitId = $adUnitId")
        val splashAdParams = SplashAdParams.Builder()
            .setFetchTimeout(3000L).build()
        OppoThreadUtils.runOnUIThread {
          try {
            @Suppress("DEPRECATION")
            splashAd = HotSplashAd(
                context,
                adUnitId,
                object : IHotSplashListener {
                  override fun onAdReady() {
                    reportReady()
                  }

                  override fun onAdShow(transportData: String?) {
                    LogUtils.d(TAG, "oppo custom ad show")
                    callSplashAdShow()
                  }

                  override fun onAdFailed(code: Int, msg: String) {
                    LogUtils.d(TAG, "oppo custom load error code=$code msg=$msg")
                    callLoadFail(code, msg)
                  }

                  override fun onAdClick() {
                    LogUtils.d(TAG, "oppo custom ad click")
                    callSplashAdClicked()
                  }

                  override fun onAdDismissed() {
                    LogUtils.d(TAG, "oppo custom ad dismissed")
                    callSplashAdDismiss()
                  }
                }, splashAdParams
            )
          } catch (e: Exception) {
            // The posted constructor is outside the load's try, so its failure is reported here.
            LogUtils.d(TAG, "oppo custom load exception: ${e.message}")
            callLoadFail(-1, "load exception: ${e.message}")
          }
        }
      } catch (e: Exception) {
        LogUtils.d(TAG, "oppo custom load exception: ${e.message}")
        callLoadFail(-1, "load exception: ${e.message}")
      }
    }
  }

  /**
   * 重写 success，客户端竞价广告，需要上报价格
   */
  private fun reportReady() {
    // Ignores repeated ready events, so callLoadSuccess runs at most once per adapter instance.
    if (loadReported) {
      return
    }
    loadReported = true
    LogUtils.d(TAG, "oppo custom load success")
    if (isClientBidding()) {
      // For client bidding, the ad's eCPM is reported as the price; for example, an eCPM of 150
      // becomes callLoadSuccess(150.0), and a null ad reports 0.0.
      val price = splashAd?.eCPM ?: 0
      LogUtils.d(TAG, "oppo custom bidding load success price=$price")
      callLoadSuccess(price.toDouble())
    } else {
      callLoadSuccess()
    }
  }

  override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
    // Ready only after a reported load and before onDestroy nulls the ad; a failed or pending load
    // counts as expired.
    return if (splashAd != null && loadReported) MediationConstant.AdIsReadyStatus.AD_IS_READY
    else MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
  }

  override fun showAd(viewGroup: ViewGroup) {
    LogUtils.d(TAG, "oppo custom showAd: show hot splash ad")
    splashAd?.let {
      // The viewGroup argument is not used; the ad is shown on the Activity kept in load, and
      // nothing happens if either the ad or the Activity is missing.
      val act = this.activity ?: return
      it.showAd(act)
    }
  }

  override fun receiveBidResult(
      win: Boolean,
      winnerPrice: Double,
      loseReason: Int,
      map: Map<String, Any>?
  ) {
    super.receiveBidResult(win, winnerPrice, loseReason, map)
    LogUtils.d(
        TAG, "oppo custom bidding: win=$win ,price=$winnerPrice ,loseReason=$loseReason"
    )
    val hotSplashAd = this.splashAd
    // Only ads implementing IBidding receive the result, and the settlement price is always set
    // before the win or loss notice.
    if (hotSplashAd is IBidding) {
      OppoBiddingHelper.setSettlementPrice(TAG, hotSplashAd, winnerPrice)
      if (win) {
        OppoBiddingHelper.notifyWin(TAG, hotSplashAd, winnerPrice)
      } else {
        OppoBiddingHelper.notifyLoss(TAG, hotSplashAd, winnerPrice, loseReason)
      }
    }
  }

  /**
   * 是否为客户端竞价
   */
  private fun isClientBidding(): Boolean {
    // A bidding type of 1 is treated as client bidding; any other value reports success without a
    // price.
    return this.getBiddingType() == 1
  }

  override fun onDestroy() {
    try {
      splashAd?.destroyAd()
      // Clearing the reference makes isReadyCondition report expired and showAd do nothing; if
      // destroyAd throws, the reference is kept and the error is only logged.
      splashAd = null
    } catch (e: Exception) {
      LogUtils.d(TAG, "oppo custom ad destroy: ${e.message}")
    }
  }
}
