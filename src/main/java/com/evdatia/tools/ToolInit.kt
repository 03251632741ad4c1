/*
 * Starts the tool library for an Application. It stores the host's config and views, checks the
 * app signature, and sets up native libraries and storage. It then launches two coroutines on the
 * process lifecycle scope. One waits for the ad SDK to reach success or error and logs it. The
 * other pairs privacy consent with the ad config and passes each pair to handlePrivacyState, which
 * may call initExec to run analytics, launch reporting, tourist login and ad SDK start-up.
 */
package com.evdatia.tools

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.hume.readapk.HumeSDK
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.ad.VideoCustomView
import com.evdatia.tools.ad.splash.SplashAdManager
import com.evdatia.tools.ad.splash.SplashAdView
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.model.AdConfigBean
import com.evdatia.tools.utils.CommonUtils
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.NetworkUtils
import com.evdatia.tools.utils.OaidUtils
import com.evdatia.tools.utils.helper.UmengHelper
import com.evdatia.tools.utils.network.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

object ToolInit {

    lateinit var app: Application
    lateinit var appContext: Context

    private lateinit var configValue: ConfigInterface
    val config: ConfigInterface
        get() {
            // Reading config before init throws here, rather than as an uninitialized lateinit
            // error.
            if (!::configValue.isInitialized) throw IllegalAccessException("you can not access config before init")
            return configValue
        }
    lateinit var splashAdView: SplashAdView
    var videoCustomView: VideoCustomView? = null
    val splashAdManager by lazy { SplashAdManager() }
    val topActivity get() = splashAdManager.topActivity

    /**
     * Coroutines launched here live as long as the process, not as long as any one activity.
     */
    private val appScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    fun init(
        app: Application,
        adConfig: ConfigInterface,
        splashAdView: SplashAdView,
        videoCustomView: VideoCustomView? = null
    ): ToolInit {
        ToolInit.app = app
        appContext = app.applicationContext
        configValue = adConfig
        ToolInit.splashAdView = splashAdView
        ToolInit.videoCustomView = videoCustomView

        // The check reads configValue and appContext, so the fields above are assigned first. On a
        // mismatch nothing else is set up, and the process is killed a few seconds later.
        if (!checkAppSign()) return this

        System.loadLibrary("msaoaidsec")
        System.loadLibrary("cpuinfo-libs")
        LogUtils.init()

        MMKV.initialize(app, MMKVLogLevel.LevelError)
        AdLocalCache.preInit()

        NetworkUtils.init()

        awaitForInit()
        this.splashAdManager.registerActivityCallbacks(app)
        LogUtils.d("EvdaTia.Tools.Init", "Tool init")

        appScope.launch {
            initBlock()
        }

        return this
    }

    private fun awaitForInit() {
        appScope.launch {
            awaitForInitBlock()
        }
    }

    // Exits the app when the configured signature doesn't match the installed one
    private fun checkAppSign(): Boolean {
        val appSign = configValue.sign
        val sign = CommonUtils.getAppSignMD5()

        LogUtils.d("EvdaTia.Tools.Init", "Tool init appSign: $sign")

        // An empty configured sign disables the check. The comparison ignores case, so an
        // upper-case and a lower-case MD5 of the same key match.
        if (appSign.isNotEmpty() && !appSign.equals(sign, true)) {
            showErrorAndExit("应用签名不一致，即将退出")
            return false
        }

        return true
    }

    private fun showErrorAndExit(msg: String) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show()
        // The three-second delay gives the toast time to appear before the process ends.
        Handler(Looper.getMainLooper()).postDelayed({
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }, 3000)
    }

    /**
     * This flag is not reset on the isClose path, so after that every further initExec call
     * returns at once.
     */
    private var isInitializing = false

    /**
     * Each change of consent, and each ad config answer, goes to handlePrivacyState together.
     */
    private suspend fun initBlock() {
        // combine emits nothing until both flows have a value. After that it emits a fresh pair
        // whenever either flow changes, for example when consent turns true after the config has
        // arrived.
        AdLocalCache.privacyAgreeFlow.combine(awaitAdInfo()) { isAgreePrivacy, result ->
            isAgreePrivacy to result
        }.collect { handlePrivacyState(it) }
    }

    // Waits until the ad SDK start-up has succeeded or failed, past any privacy block, and logs it.
    private suspend fun awaitForInitBlock() {
        // BlockedByPrivacyDialog and other states don't match, so this keeps suspending until
        // Success or an Error appears.
        val state = GromoreSdk.adInitState.first {
            it == GromoreSdk.AdInitState.Success || it is GromoreSdk.AdInitState.Error
        }
        LogUtils.d("EvdaTia.Tools.Init", "ad init state: $state")
    }

    internal suspend fun awaitAdInfo(): Flow<Result<AdConfigBean>> {
        return ReportHelper.apiRepository.adInfo()
    }

    internal suspend fun initExec() {
        if (isInitializing) return
        isInitializing = true
        LogUtils.d(
            "EvdaTia.Tools.Init",
            "initExec... isClose: ${AdConfigCache.isClose}, isCompliant: ${AdConfigCache.isCompliant}, isBlack: ${AdConfigCache.isBlack}, isAudit: ${AdConfigCache.isAudit}"
        )

        GromoreSdk.preInit()
        AdLocalCache.init()

        UmengHelper.init()

        touristLogin()

        ReportHelper.apiRepository.checkAdInfo()

        // With ads closed the SDK is never started. Marking Success still lets awaitForInitBlock
        // finish.
        if (AdConfigCache.isClose) {
            GromoreSdk.setAdInitState(GromoreSdk.AdInitState.Success)
            return
        }

        // Whatever Boolean the callback passes becomes isInitializing, so a false lets a later
        // emission run initExec again.
        GromoreSdk.init {
            isInitializing = it
        }
    }

    private suspend fun touristLogin() {
        val oaid = OaidUtils.getOaid()
        // Without an OAID, neither the launch report nor the tourist login is sent.
        if (oaid.isEmpty()) return
        LogUtils.d("EvdaTia.Tools.Init", "play launch: $oaid")

        ReportHelper.reportAppLaunch()

        // A stored token skips the tourist login, but the launch report above is still sent.
        if (UserInfoCache.token.isNotEmpty()) return

        ReportHelper.apiRepository.touristLogin()
    }

    fun getChannel(): String {
        val channel = HumeSDK.getChannel(appContext)
        // A null or empty channel, or the literal bytedance_hume, falls back to the channel in the
        // host config.
        if (channel.isNullOrEmpty()) {
            return configValue.channel
        }

        return if (channel == "bytedance_hume") configValue.channel else channel
    }
}
