/*
 * Keeps device identity, environment checks, ad counters and privacy consent in a local cache,
 * with each property reading and writing through a cache-backed delegate. preInit and init fill
 * empty fields from CommonUtils and both end with initExec, so a value that has been stored is not
 * probed again. Within these methods only deviceStartTime and packages can be overwritten on later
 * calls. Privacy consent is mirrored into a StateFlow, and the ad rules combine stored quality and
 * show time with AdConfigCache thresholds.
 */
package com.evdatia.tools.cache

import com.evdatia.tools.utils.CommonUtils
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.cache.Cache
import com.evdatia.tools.utils.cache.boolCache
import com.evdatia.tools.utils.cache.boolCacheWithDefault
import com.evdatia.tools.utils.cache.intCache
import com.evdatia.tools.utils.cache.longCache
import com.evdatia.tools.utils.cache.observableBoolCache
import com.evdatia.tools.utils.cache.stringCache
import com.evdatia.tools.utils.cache.CacheFactory
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AdLocalCache {

    /**
     * CacheFactory.getLocalCache() runs only the first time this value is read, and every delegate
     * below shares that one cache.
     */
    private val cache: Cache<String> by lazy {
        CacheFactory.getLocalCache()
    }

    /**
     * These environment values, including the is-flags, are strings, and the fill-in steps below
     * treat an empty value as not yet collected.
     */
    var deviceNo: String by stringCache { cache }
    var userAgent: String by stringCache { cache }
    var androidId: String by stringCache { cache }
    var appSign: String by stringCache { cache }
    var registerTime: Long by longCache { cache } // 注册时间
    var oaid: String by stringCache { cache }
    var cpuName: String by stringCache { cache }
    var isRoot: String by stringCache { cache }
    var isCharging: String by stringCache { cache }
    var chargingType: String by stringCache { cache }
    var isSim: String by stringCache { cache }
    var isAdb: String by stringCache { cache }
    var isVpn: String by stringCache { cache }
    var isProxy: String by stringCache { cache }
    var isSimulator: String by stringCache { cache }
    var packages: String by stringCache { cache }

    var isQuality: Boolean by boolCacheWithDefault(false) { cache }
    var totalCpm: Int by intCache { cache }

    var activeReported: Boolean by boolCache { cache } // 激活是否已经上报
    var localActiveReported: Boolean by boolCache { cache } // 本地激活是否已经上报
    var reActiveReportTime: Long by longCache { cache } // 本地激活上报时间

    // 隐私合规延迟动作
    var isPrivacyAgree: Boolean by observableBoolCache(false, {
        updatePrivacyValue(it)
    }) { cache }

    /**
     * The flow starts from the consent value stored when the object is created. After that,
     * updatePrivacyValue runs on every write to isPrivacyAgree and keeps the flow in step.
     */
    private val _privacyAgreeFlow = MutableStateFlow(isPrivacyAgree)
    val privacyAgreeFlow: StateFlow<Boolean> = _privacyAgreeFlow.asStateFlow()

    private fun updatePrivacyValue(newValue: Boolean) {
        _privacyAgreeFlow.value = newValue
    }

    // 广告展示总次数
    var currentTotalAdCount: Int by intCache { cache }
    // 广告价值总次数
    var currentAdValueCount: Int by intCache { cache }
    // 最近一次的开屏广告展示时间
    var splashAdShowTime: Long by longCache { cache }

    // 设备冷启动时间
    var deviceStartTime: Long by longCache { cache }

    // 根据质量是否为高质取不同权重的插屏弹出频率
    fun insertPopupRate(): Float {
        // isQuality defaults to false, so a device never marked as high quality gets
        // insertLowPopupRate.
        return if(isQuality) {
            // 高质
            AdConfigCache.insertPopupRate
        } else {
            // 非高质
            AdConfigCache.insertLowPopupRate
        }
    }


    fun getSplashAdCount(): Int {
        // If any one of the compliant, black or audit flags is set, blackSplashCount is used;
        // splashCount is used only when all three are false.
        return if (AdConfigCache.isCompliant || AdConfigCache.isBlack || AdConfigCache.isAudit) {
            AdConfigCache.blackSplashCount
        } else {
            AdConfigCache.splashCount
        }
    }

    // 判断距上次开屏广告展示是否已达到时间间隔
    fun canShowSplashAd(): Boolean {
        // For example, with a last show at 1,000,000 ms, a limit of 30,000 ms and a current time
        // of 1,025,000 ms, the gap is 25,000 and the result is false. With no recorded show,
        // splashAdShowTime stays 0 and the gap equals the current time.
        return System.currentTimeMillis() - splashAdShowTime >= AdConfigCache.getSplashTimeLimit()
    }

    fun preInit() {
        // A random UUID is generated once, and because it is stored, later launches reuse it.
        if(deviceNo.isEmpty()) {
            deviceNo = UUID.randomUUID().toString()
        }

        // A value of zero or below means no first run has been recorded, so the current time
        // becomes the registration time.
        if (registerTime <= 0){
            registerTime = System.currentTimeMillis()
        }


        // 当前启动时间与已记录的启动时间相差5秒以上时，视为冷启动并更新记录
        val currentStartTime = CommonUtils.getStartTime()
        // If the stored time is 100,000, a current time of 103,000 differs by 3,000 and the record
        // is kept, while 120,000 differs by 20,000 and replaces it. abs lets an earlier time count
        // as a change too.
        if (abs(currentStartTime - deviceStartTime) > 5 * 1000){
            deviceStartTime = currentStartTime
        }
        LogUtils.d("Acme.Tools.Init","device status preInit. deviceNo: $deviceNo, appSign: $appSign, registerTime: $registerTime, deviceStartTime: $deviceStartTime")

        // Ending with initExec means the probes run before init is ever called.
        initExec()
    }

    fun init() {
        if (androidId.isEmpty()) {
            androidId = CommonUtils.getAndroidId()
        }

        if (userAgent.isEmpty()) {
            userAgent = CommonUtils.getUserAgent()
        }

        // Packages are re-read on every init while not compliant; when compliant, whatever value
        // is already stored is left unchanged.
        if(!AdConfigCache.isCompliant) {
            packages = CommonUtils.getAppPackages()
            LogUtils.d("Acme.Tools.Init","device packages: $packages")
        }

        LogUtils.d("Acme.Tools.Init","device status init. androidId: $androidId, userAgent: $userAgent, packages: $packages")

        initExec()
    }

    private fun initExec() {
        // Because each check runs only while its value is empty, a second call from init redoes
        // only the probes that returned an empty string the first time.
        if (appSign.isEmpty()) {
            appSign = CommonUtils.getAppSignMD5()
        }

        if (cpuName.isEmpty()) {
            cpuName = CommonUtils.getCpuName()
        }

        if (isRoot.isEmpty()) {
            isRoot = CommonUtils.getIsRoot()
        }

        if (isVpn.isEmpty()) {
            isVpn = CommonUtils.getIsVpn()
        }

        if (isProxy.isEmpty()) {
            isProxy = CommonUtils.getIsProxy()
        }

        if (isCharging.isEmpty()) {
            isCharging = CommonUtils.getIsCharging()
        }

        if (chargingType.isEmpty()) {
            chargingType = CommonUtils.getChargingType()
        }

        if (isAdb.isEmpty()) {
            isAdb = CommonUtils.getIsAdb()
        }

        if (isSim.isEmpty()) {
            isSim = CommonUtils.getIsSim()
        }

        LogUtils.d("Acme.Tools.Init","device status initExec. appSign: $appSign, cpuName: $cpuName, isRoot: $isRoot, isVpn: $isVpn, isProxy: $isProxy, isAdb: $isAdb, isSim: $isSim, isCharging: $isCharging, chargingType: $chargingType")
    }


}
