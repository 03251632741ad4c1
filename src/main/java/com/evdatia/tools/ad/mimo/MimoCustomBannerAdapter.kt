/*
 * Bridges a Mimo SDK banner into the mediation framework's custom banner loader. load runs inside
 * MimoThreadUtils.runOnThreadPool, checks that the sub ad type is 3 and that an Activity is known,
 * creates a BannerAd and requests it by the network slot id. On success it shows the banner into a
 * lazily built FrameLayout and reports load success, with a price when client bidding is on. The
 * fields activity, bannerAd and adContainer are shared: getAdView returns the container,
 * isReadyCondition checks banner and container, receiveBidResult reports the auction result to the
 * same BannerAd, and onDestroy clears them.
 */
package com.evdatia.tools.ad.mimo

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.miui.zeus.mimo.sdk.ADParams
import com.miui.zeus.mimo.sdk.BannerAd
import com.miui.zeus.mimo.sdk.base.BaseAd
import com.evdatia.tools.ToolInit
import com.evdatia.tools.utils.LogUtils

class MimoCustomBannerAdapter : MediationCustomBannerLoader() {

    /**
     * Kept from the last load whose context was an Activity; a later load with a non-Activity
     * context reuses it, and showAd is given this value.
     */
    private var activity: Activity? = null
    /**
     * Built once, on the first show, from the application context and reused after that; it is
     * null until a load succeeds and again after onDestroy, which makes isReadyCondition report
     * expired.
     */
    private var adContainer: FrameLayout? = null
    /**
     * Replaced on every supported load request; the price lookup, show, bid result and readiness
     * check all act on whichever instance is current.
     */
    private var bannerAd: BannerAd? = null

    override fun load(
        context: Context,
        adSlot: AdSlot,
        mediationCustomServiceConfig: MediationCustomServiceConfig
    ) {
        MimoThreadUtils.runOnThreadPool {
            // Any exception thrown while setting up the request is caught below and turned into a
            // load failure with code -1 and the exception message.
            try {
                // sub ad type 3: banner
                if (mediationCustomServiceConfig.subAdtype == 3) {
                    if (context is Activity) {
                        activity = context
                    }
                    // Checked after the assignment, so a context that is not an Activity still
                    // passes when an earlier load stored one.
                    if (activity == null) {
                        LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom show error activity is null")
                        callLoadFail(-1, "activity is null")
                        return@runOnThreadPool
                    }
                    bannerAd = BannerAd()
                    val adnSlotId = mediationCustomServiceConfig.adnNetworkSlotId
                    val adParams = ADParams.Builder().setUpId(adnSlotId).build()
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom load: adUnitId = $adnSlotId")
                    bannerAd!!.loadAd(adParams, object : BannerAd.BannerLoadListener {
                        override fun onBannerAdLoadSuccess() {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom load success")
                            // The banner is shown into the container before load success is
                            // reported, so getAdView has content to return.
                            showBannerAd()
                            // With a biddingType of 1 the price read from the ad's extra info is
                            // passed to callLoadSuccess as a Double, e.g. a stored Int 150 is
                            // reported as 150.0; otherwise success carries no price.
                            if (isClientBidding()) {
                                val price = getBannerPrice()
                                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom bidding: $price")
                                callLoadSuccess(price.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        }

                        override fun onAdLoadFailed(errorCode: Int, errorMsg: String) {
                            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom load error $errorMsg")
                            callLoadFail(errorCode, errorMsg)
                        }

                    })
                } else {
                    // Any other sub type fails with code 0, and no BannerAd is created.
                    callLoadFail(0, "unsupport_ad_sub_type")
                }
            } catch (e: Exception) {
                LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom load exception: ${e.message}")
                callLoadFail(-1, "load exception: ${e.message}")
            }
        }
    }

    /**
     * Creates the container if needed, then posts showAd through MimoThreadUtils.runOnUIThread;
     * the interaction listener maps click, show and dismiss onto the mediation banner callbacks.
     */
    private fun showBannerAd(){
        if(adContainer == null) {
            adContainer = FrameLayout(ToolInit.appContext.applicationContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        MimoThreadUtils.runOnUIThread {
            bannerAd?.showAd(activity, adContainer, object : BannerAd.BannerInteractionListener {
                override fun onAdClick() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom ad click")
                    callBannerAdClick()
                }

                override fun onAdShow() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom ad show")
                    callBannerAdShow()
                }

                override fun onAdDismiss() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom ad close")
                    callBannerAdClosed()
                }

                // Render success is only logged and forwards nothing to the mediation layer.
                override fun onRenderSuccess() {
                    LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom ad show success")
                }

                override fun onRenderFail(errorCode: Int, errorMsg: String?) {
                    LogUtils.d(
                        "EvdaTia.Tools.Init.AdLoad.Banner",
                        "xiaomi custom ad show fail $errorCode $errorMsg"
                    )
                    // A render failure goes out as a load failure with code -1 and a message
                    // joining the SDK code and text, e.g. code 5 with "timeout" becomes
                    // "5-timeout".
                    callLoadFail(-1, "$errorCode-$errorMsg")
                }
            })
        }
    }

    /**
     * Reads the "price" entry of mediaExtraInfo: a Long is returned as is, an Int is widened, and
     * a missing map, missing key or any other type such as a Double or String yields 0.
     */
    private fun getBannerPrice(): Long {
        if (bannerAd == null) {
            return 0L
        }
        val price = bannerAd?.mediaExtraInfo?.get("price")
        return when (price) {
            is Long -> {
                price
            }
            is Int -> {
                price.toLong()
            }
            else -> {
                0L
            }
        }
    }

    /**
     * Ready only while both the banner and its container exist, that is after a successful load
     * and before onDestroy; otherwise the ad is reported expired.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return if (bannerAd == null || adContainer == null) {
            MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        }
    }


    /**
     * Returns the shared container the banner was shown into, or null before the first successful
     * load and after onDestroy.
     */
    override fun getAdView(): View? {
        return adContainer
    }


    /**
     * True only when the base loader's biddingType is 1.
     */
    private fun isClientBidding(): Boolean {
        return biddingType == 1
    }

    /**
     * Logs the outcome, naming loss reason 1 as price low, 2 as overtime and any other code by its
     * number, then tells the BannerAd whether it won.
     */
    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        LogUtils.d(
            "EvdaTia.Tools.Init.AdLoad.Banner",
            "bidding : " + win + " ,price : " + winnerPrice + " ,failMsg : " +
                    when (loseReason) {
                        1 -> {
                            "price low"
                        }
                        2 -> {
                            "overtime"
                        }
                        else -> {
                            loseReason.toString()
                        }
                    }
        )
        // Does nothing when no banner was created; prices are truncated by toLong, so a winner
        // price of 12.9 is sent as 12.
        bannerAd?.run {
            if (win) {
                this.win(winnerPrice.toLong())
                // After a win showBannerAd runs again, reusing the existing container.
                showBannerAd()
            } else {
                // Every loss is reported as lower than another bidder's price, whatever loseReason
                // was, together with the winning price and a supplier id of 1.
                val param = mapOf(
                    BaseAd.IBidding.WIN_PRICE to winnerPrice.toLong(),         //最高竞价

                    BaseAd.IBidding.LOSS_REASON to BaseAd.LossReason.TYPE_LOWER_OTHER_BIDDER_PRICE,

                    BaseAd.IBidding.ADN_ID to 1                      //供应方ID

                )
                bannerAd?.loss(param)
            }
        }
    }

    /**
     * Destroys the SDK banner and clears both references so isReadyCondition reports expired; if
     * destroy throws, the exception is logged and the fields keep their values.
     */
    override fun onDestroy() {
        try {
            bannerAd?.destroy()
            bannerAd = null
            adContainer = null
        } catch (e: Exception) {
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "xiaomi custom ad destroy")
        }
    }
}
