/*
 * Turns one Umeng authorization into the result of a React Native promise. Completion resolves it
 * with a map of the returned string pairs, error and cancel reject it with their own codes, and
 * start only logs.
 */
package com.evdatia.tools.utils.helper

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.evdatia.tools.utils.LogUtils

/**
 * Settles the oauthInfo promise from Umeng's answer: the platform's user info as a map, or a
 * rejection on error or cancel.
 */
class UmengAuthListener(
    private val reactContext: ReactApplicationContext,
    private val promise: Promise
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtils.d("EvdaTia.Tools.rnBridge", "oauth start: $platform")
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
        val info = Arguments.createMap()
        // A null data map still resolves, with an empty map.
        data?.forEach { (key, value) -> info.putString(key, value) }
        promise.resolve(info)
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        // When the throwable is null or has no message, a fixed text is used so the rejection
        // always carries a message.
        promise.reject("OAUTH_ERROR", t?.message ?: "oauth failed", t)
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        promise.reject("OAUTH_CANCEL", "oauth cancelled")
    }
}
