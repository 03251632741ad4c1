/*
 * Gives JavaScript synchronous access to cached ad flags, device data and user data held in
 * AdConfigCache, AdLocalCache and UserInfoCache, and provides entry points for insert and video
 * ads. The getters read the caches at call time. checkVip and setUserInfo write to them and have
 * side effects: checkVip removes the current feed ad, and setUserInfo reports sign-in or sign-off
 * to Umeng analytics. The two ad methods need an attached activity and reject with NO_ACTIVITY
 * when there is none.
 */
package com.evdatia.tools.module

import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.umeng.analytics.MobclickAgent
import com.evdatia.specs.NativeToolsSpec
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdUtils
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.utils.LogUtils

class NativeToolsModule(reactContext: ReactApplicationContext) : NativeToolsSpec(reactContext) {

    override fun getName(): String {
        return NAME
    }

    override fun getIsBlack(): Boolean {
        // These flags are read from AdConfigCache on every call, so they reflect whatever was last
        // stored there. getIsQuality reads AdLocalCache instead.
        return AdConfigCache.isBlack
    }
    override fun getIsAudit(): Boolean {
        return AdConfigCache.isAudit
    }
    override fun getIsAdClose(): Boolean {
        return AdConfigCache.isClose
    }
    override fun getIsCompliant(): Boolean {
        return AdConfigCache.isCompliant
    }
    override fun getIsQuality(): Boolean {
        return AdLocalCache.isQuality
    }

    override fun checkVip(vip: Boolean, vipExpireTime: String) {
        // The flag and expiry time are stored first. After that, the current activity's feed ad is
        // removed whenever an activity is attached, whatever the vip value is.
        AdConfigCache.isVip = vip
        AdConfigCache.setVipExpireTime(vipExpireTime)
        LogUtils.d("EvdaTia.Tools.rnBridge", "checkVip: ${AdConfigCache.isVip} ${AdConfigCache.getVipExpireTime()}")
        currentActivity?.let {
            AdUtils.removeCurrentFeedAd(it)
        }
    }

    override fun getHeaders(): WritableMap {
        // Header values come from ToolInit's config and from the caches. The boot time is sent as
        // the decimal string of deviceStartTime.
        val headers: WritableMap = Arguments.createMap()
        headers.putString("Project-Code", ToolInit.config.projectCode)
        headers.putString("App-Client", ToolInit.config.appClient)
        headers.putString("Version", ToolInit.config.version)
        headers.putString("Channel", ToolInit.getChannel())
        headers.putString("Boot-Time", AdLocalCache.deviceStartTime.toString())
        headers.putString("Model", Build.MODEL)
        headers.putString("Device-No", AdLocalCache.deviceNo)
        headers.putString("Os", "android")
        headers.putString("Token", UserInfoCache.token)
        // Oaid, User-Agent and Android-Id are added only once privacy consent is recorded in
        // AdLocalCache. Before that, these keys are missing from the map entirely.
        if (AdLocalCache.isPrivacyAgree) {
            headers.putString("Oaid", AdLocalCache.oaid)
            headers.putString("User-Agent", AdLocalCache.userAgent)
            headers.putString("Android-Id", AdLocalCache.androidId)
        }
        return headers
    }



    override fun getAppSign(): String {
        return AdLocalCache.appSign
    }
    override fun getUserInfo(): WritableMap {
        // Keys use snake_case to match what setUserInfo reads. login_type goes out as a long,
        // while setUserInfo reads it back as a double.
        val userInfo = Arguments.createMap()
        userInfo.putString("user_id", UserInfoCache.userId)
        userInfo.putString("uuid", UserInfoCache.uuid)
        userInfo.putString("nickname", UserInfoCache.nickname)
        userInfo.putString("mobile", UserInfoCache.mobile)
        userInfo.putInt("gender", UserInfoCache.gender)
        userInfo.putString("avatar", UserInfoCache.avatar)
        userInfo.putString("birthday", UserInfoCache.birthday)
        userInfo.putLong("login_type", UserInfoCache.loginType)
        return userInfo

    }

    override fun setUserInfo(userInfo: ReadableMap) {
        // getString yields null for a null value, and toString() turns that into the text "null".
        // So a null field other than the token is stored as "null" instead of failing.
        UserInfoCache.uuid = userInfo.getString("uuid").toString()
        // JavaScript numbers arrive as Double and are truncated, so 2.0 becomes 2. This value
        // decides the analytics call below.
        UserInfoCache.loginType = userInfo.getDouble("login_type").toLong()
        UserInfoCache.avatar = userInfo.getString("avatar").toString()
        UserInfoCache.nickname = userInfo.getString("nickname").toString()
        // An empty or null token leaves the stored one unchanged.
        if (!userInfo.getString("token").isNullOrEmpty()) {
            UserInfoCache.token = userInfo.getString("token").toString()
        }
        // Any loginType above zero reports a sign-in keyed by uuid. Zero or a negative value signs
        // the profile off.
        if (UserInfoCache.loginType > 0) {
            MobclickAgent.onProfileSignIn(UserInfoCache.uuid)
        }else{
            MobclickAgent.onProfileSignOff()
        }
    }

    override fun showInsertAd(location: String, promise: Promise) {
        currentActivity?.let {
            // The promise resolves with true as soon as AdUtils invokes the completion lambda. It
            // is never rejected while an activity is present.
            AdUtils.startInsertAd(it, location) {
                promise.resolve(true)
            }
        } ?: run {
            promise.reject("NO_ACTIVITY", "Current activity is null")
        }
    }

    override fun showVideoAd(location: String, promise: Promise) {
        currentActivity?.let {
            // success resolves with the ad id. An error code of 0 rejects with "0". Any other code
            // resolves with an empty string, so JavaScript can tell that case apart from success
            // only by the empty id.
            AdUtils.startVideoAd(it, location,
                success = { adId ->
                    promise.resolve(adId)
                },
                error = { code ->
                    if(code == 0){
                        promise.reject(code.toString())
                    }else{
                        promise.resolve("")
                    }
                 }
            )
        } ?: run {
            promise.reject("NO_ACTIVITY", "Current activity is null")
        }
    }

    companion object {
        const val NAME = "NativeTools"
    }
}
