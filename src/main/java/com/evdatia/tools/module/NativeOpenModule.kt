/*
 * Implements the NativeOpen module. It opens the store page, GPS settings and app settings, shares
 * through the Umeng social SDK, and fetches third-party account info. The share and auth calls run
 * against the current activity. shareImage lets UmengHelper build the image first and starts the
 * share only inside its callback. oauthInfo passes its promise to UmengAuthListener and does not
 * settle it here.
 */
package com.evdatia.tools.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMEmoji
import com.umeng.socialize.media.UMImage
import com.evdatia.specs.NativeOpenSpec
import com.evdatia.tools.utils.CommonUtils
import com.evdatia.tools.utils.GPSUtils
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.MarketUtils
import com.evdatia.tools.utils.helper.UmengAuthListener
import com.evdatia.tools.utils.helper.UmengHelper

class NativeOpenModule(val reactContext: ReactApplicationContext) : NativeOpenSpec(reactContext) {

    override fun openStore() {
        // The store is opened only while an activity is attached; otherwise the call does nothing.
        currentActivity?.let {
            MarketUtils.getTools().startMarket(it)
        }
    }

    override fun openGPSSetting() {
        GPSUtils().openGPSSettings()
    }

    override fun openAppSetting() {
        CommonUtils.openAppSettings();
    }

    override fun shareWechatEmoji(imageUrl: String) {
        LogUtils.d("EvdaTia.Tools.rnBridge", "UmengModule.shareWechatEmoji url: $imageUrl")
        // The same URL is used both for the emoji and for its thumbnail.
        val umEmoji = UMEmoji(reactContext, imageUrl)
        val thumb =  UMImage(reactContext,  imageUrl)
        umEmoji.setThumb(thumb)
        // The platform is fixed to WEIXIN, and the share runs against whatever activity is
        // current.
        ShareAction(reactContext.getCurrentActivity())
            .withMedia(umEmoji)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .share()
    }

    override fun shareImage(platform: String, imageUrl: String, isMark: Boolean) {
        LogUtils.d("EvdaTia.Tools.rnBridge", "UmengModule.ShareImage url: $imageUrl")
        // isMark goes to UmengHelper, which hands back a UMImage through the lambda. The share
        // starts only then, on the platform that SHARE_MEDIA.convertToEmun derives from the given
        // name.
        UmengHelper.shareImage(reactContext, imageUrl, isMark, { umImage ->
            ShareAction(reactContext.getCurrentActivity())
                .withMedia(umImage)
                .setPlatform(SHARE_MEDIA.convertToEmun(platform))
                .share()
        })
    }

    override fun shareModal(imageUrl: String) {
        LogUtils.d("EvdaTia.Tools.rnBridge", "UmengModule.shareModal url: $imageUrl")
        // Opens the share board limited to SINA, QQ and WEIXIN, with a fixed text as the content.
        ShareAction(reactContext.getCurrentActivity()).withText("hello")
            .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
            .open()

    }

    override fun oauthInfo(platform: String, promise: Promise) {
        LogUtils.d("EvdaTia.Tools.rnBridge", "oauthInfo platform: $platform")
        // The platform name is converted by convertToEmun. The result arrives later at
        // UmengAuthListener, which holds the context and the promise, so this method returns
        // before the promise is settled.
        UMShareAPI.get(reactContext)
            .getPlatformInfo(reactContext.getCurrentActivity(), SHARE_MEDIA.convertToEmun(platform), UmengAuthListener(reactContext, promise))
    }

    companion object {
        const val NAME = "NativeOpen"
    }
}
