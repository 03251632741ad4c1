/*
 * Wraps start-up of the TTAdSdk mediation SDK and publishes its progress through adInitState.
 * preInit passes the app configuration and a user segment built by getUserInfoMap to TTAdSdk.init,
 * then asks for permissions. init calls TTAdSdk.start and records Success or Error. isInit reads
 * that state, so both entry points return early once start has succeeded and the SDK reports
 * ready.
 */
package com.evdatia.tools.ad

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.evdatia.tools.ToolInit
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.utils.LogUtils
import kotlinx.coroutines.flow.MutableStateFlow

object GromoreSdk {

    /**
     * Idle is the starting value; nothing in this object sets BlockedByPrivacyDialog, so that
     * state only arrives through setAdInitState from callers.
     */
    sealed interface AdInitState {
        data object Idle : AdInitState
        data object BlockedByPrivacyDialog : AdInitState
        data object Success : AdInitState
        data class Error(val code: Int, val message: String?) : AdInitState
    }

    val adInitState = MutableStateFlow<AdInitState>(AdInitState.Idle)

    fun preInit() {
        // The guard needs state Success, which only init sets, so a repeated preInit before start
        // succeeds runs TTAdSdk.init again.
        if (isInit()) return
        TTAdSdk.init(
            ToolInit.appContext,
            TTAdConfig.Builder()
                .appId(ToolInit.config.gromoreAppId)
                .appName(ToolInit.config.appName)
                .customController(AdPermission())
                .debug(ToolInit.config.debug)
                .useMediation(true)
                // network types on which downloads start directly
                .directDownloadNetworkType(2, 3, 5, 4, 1, 6)
                .paid(false)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .setMediationConfig(
                    MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(getUserInfoMap())
                        .setOpenAdnTest(ToolInit.config.debug)
                        .setPublisherDid(AdLocalCache.deviceNo)
                        .setHttps(true)
                        .build()
                ).build()
        )

        TTAdSdk.getAdManager()
            .requestPermissionIfNecessary(ToolInit.appContext)
    }

    fun init(callback: (success: Boolean) -> Unit = {}) {
        if (isInit()) return
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                LogUtils.d("EvdaTia.Tools.Init", "GromoreSdk.startInitGroMore init success.")
                // The callback runs before the state changes, so code inside it still sees the
                // previous adInitState value.
                callback(true)
                setAdInitState(AdInitState.Success)
                // Sends the segment again after start, so a change to AdConfigCache.isCompliant
                // since preInit is picked up.
                TTAdSdk.getMediationManager().setUserInfoForSegment(getUserInfoMap())
            }

            override fun fail(code: Int, msg: String?) {
                LogUtils.d("EvdaTia.Tools.Init", "GromoreSdk.startInitGroMore init fail: $msg")
                callback(false)
                setAdInitState(AdInitState.Error(code, msg))
            }
        })
    }

    /**
     * Both checks are required: after an Error, or if the SDK reports it is not ready, this is
     * false and init may start again.
     */
    fun isInit(): Boolean = adInitState.value == AdInitState.Success && TTAdSdk.isSdkReady()

    fun setAdInitState(state: AdInitState) {
        adInitState.value = state
    }

    fun getUserInfoMap(): MediationConfigUserInfoForSegment {
        val segment = MediationConfigUserInfoForSegment()
        segment.userId = AdLocalCache.deviceNo
        segment.channel = ToolInit.getChannel()

        val userInfo = hashMapOf<String, String>()
        // For example, with isCompliant true the segment gets group AUDIT and custom info AUDIT=1;
        // otherwise it gets group NONE and AUDIT=0.
        if (AdConfigCache.isCompliant) {
            segment.userValueGroup = "AUDIT"
            userInfo["AUDIT"] = "1"
        } else {
            segment.userValueGroup = "NONE"
            userInfo["AUDIT"] = "0"
        }
        segment.setCustomInfos(userInfo)
        LogUtils.d("EvdaTia.Tools.Init", "GromoreSdk.getUserInfoMap,customInfos: $userInfo")
        return segment
    }
}
