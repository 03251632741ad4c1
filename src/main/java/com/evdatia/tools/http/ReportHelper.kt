/*
 * Talks to the app's API server through NetworkUtils.post and copies answers into the local
 * caches. The ad config is parsed, saved by AdConfigCache.update and returned. The tourist login
 * stores the token and ids in UserInfoCache. The launch and ad-event reports post device and event
 * data. Ad events also add each shown ad's cpm to running totals, and once ReportBehaviorCache
 * allows it they post a single activation report.
 */
package com.evdatia.tools.http

import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.ReportBehaviorCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.model.AdConfigBean
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.NetworkUtils
import com.evdatia.tools.utils.network.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Calls to the app's API server: the ad config, the tourist login, and the launch and ad-event
 * reports.
 */
object ReportHelper {

    private const val TAG = "EvdaTia.Tools.AdReport"
    /**
     * Wait between a failed config request and the next one in adInfo.
     */
    private const val AD_INFO_RETRY_MS = 5_000L

    /**
     * value is the number sent as event_type.
     */
    enum class AdEventType(val value: Int) {
        AdLoad(1), AdSuccess(2), AdClick(3), AdExit(4), AdError(5)
    }

    /**
     * value is the text sent as position_type, and the entry also picks the cpm bucket in addCpm.
     */
    enum class AdPositionType(val value: String) {
        Splash("splash"), ColdSplash("coldSplash"), Insert("insert"), Video("video"),
        Feed("feed"), Banner("banner")
    }

    /**
     * With SupervisorJob, a failing report coroutine does not cancel the others. Nothing here
     * cancels the scope, so reports keep running after the caller has moved on.
     */
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val apiRepository = ApiRepository()

    class ApiRepository {

        /**
         * Emits each answer, and asks again after an error until the config arrives.
         */
        fun adInfo(): Flow<Result<AdConfigBean>> = flow {
            // Errors are emitted too, so a collector sees each failure. The loop ends only after a
            // success and otherwise asks again every 5 s while the flow is collected.
            while (true) {
                val result = fetchAdConfig()
                emit(result)
                if (result is Result.Success) break
                delay(AD_INFO_RETRY_MS)
            }
        }.flowOn(Dispatchers.IO)

        /** Fetches the config again, now with the device's ids and token. */
        suspend fun checkAdInfo(): Result<AdConfigBean> = withContext(Dispatchers.IO) { fetchAdConfig() }

        // Posts the device ids. On success it copies the returned fields into UserInfoCache, and
        // optString turns a missing field into an empty string. The post's result is returned
        // whether it succeeded or not.
        suspend fun touristLogin(): Result<JSONObject> = withContext(Dispatchers.IO) {
            val body = JSONObject()
                .put("device_no", AdLocalCache.deviceNo)
                .put("oaid", AdLocalCache.oaid)
                .put("android_id", AdLocalCache.androidId)
            NetworkUtils.post("api/user/tourist", body).also { result ->
                if (result is Result.Success) {
                    val user = result.data
                    UserInfoCache.token = user.optString("token")
                    UserInfoCache.userId = user.optString("user_id")
                    UserInfoCache.uuid = user.optString("uuid")
                    UserInfoCache.nickname = user.optString("nickname")
                    UserInfoCache.loginType = 0
                }
            }
        }

        // Blocks the calling thread, and both callers run it on the IO pool. A Success is cached
        // before it is returned, so AdConfigCache already holds the new config when a collector
        // receives it.
        private fun fetchAdConfig(): Result<AdConfigBean> {
            return when (val result = NetworkUtils.post("api/ad/config")) {
                is Result.Success -> {
                    val bean = AdConfigBean.fromJson(result.data)
                    AdConfigCache.update(bean)
                    Result.Success(bean)
                }
                is Result.Error -> result
            }
        }
    }

    /**
     * Returns the post's result. The body is built from the device facts AdLocalCache holds at the
     * time of the call.
     */
    suspend fun reportAppLaunch() = withContext(Dispatchers.IO) {
        val body = JSONObject()
            .put("device_no", AdLocalCache.deviceNo)
            .put("oaid", AdLocalCache.oaid)
            .put("android_id", AdLocalCache.androidId)
            .put("user_agent", AdLocalCache.userAgent)
            .put("register_time", AdLocalCache.registerTime)
            .put("boot_time", AdLocalCache.deviceStartTime)
            .put("cpu_name", AdLocalCache.cpuName)
            .put("is_root", AdLocalCache.isRoot)
            .put("is_vpn", AdLocalCache.isVpn)
            .put("is_proxy", AdLocalCache.isProxy)
            .put("is_adb", AdLocalCache.isAdb)
            .put("is_sim", AdLocalCache.isSim)
            .put("is_charging", AdLocalCache.isCharging)
            .put("charging_type", AdLocalCache.chargingType)
            .put("packages", AdLocalCache.packages)
        NetworkUtils.post("api/report/launch", body)
    }

    /**
     * Sends one ad event in the background. A shown ad's cpm adds to the totals, and once the
     * total reaches the config's delayCpm the activation is reported, once.
     */
    fun reportAdEvent(
        requestID: String,
        eventType: AdEventType,
        jyInfoSource: String?,
        positionType: AdPositionType,
        positionId: String? = null,
        location: String? = null,
        cpm: Int = 0,
        error: String? = null,
    ) {
        LogUtils.d(TAG, "reportAdEvent [$requestID] $eventType $positionType slot:$positionId cpm:$cpm")
        // Only AdSuccess with a positive cpm counts. For example, an AdSuccess for Video with cpm
        // 120 adds 120 to totalCpm and 120 to videoCpmValue, while an AdClick with cpm 120 adds
        // nothing.
        if (eventType == AdEventType.AdSuccess && cpm > 0) addCpm(positionType, cpm)
        val body = JSONObject()
            .put("request_id", requestID)
            .put("event_type", eventType.value)
            .put("source", jyInfoSource ?: "")
            .put("position_type", positionType.value)
            .put("position_id", positionId ?: "")
            .put("location", location ?: "")
            .put("cpm", cpm)
            .put("error", error ?: "")
        // Decided on the caller's thread: two reports in flight on the IO pool cannot both send it.
        val activate = !AdLocalCache.activeReported && ReportBehaviorCache.canReportActive()
        // The flag is set here, before either post runs, whatever those posts return.
        if (activate) AdLocalCache.activeReported = true
        reportScope.launch {
            NetworkUtils.post("api/report/ad", body)
            // totalCpm is read when this coroutine runs, so it may already include cpm added by
            // later calls.
            if (activate) NetworkUtils.post("api/report/active", JSONObject().put("total_cpm", AdLocalCache.totalCpm))
        }
    }

    /**
     * Every position type has one bucket. Both splash kinds share splashCpmValue, and feed and
     * banner share feedCpmValue.
     */
    private fun addCpm(positionType: AdPositionType, cpm: Int) {
        AdLocalCache.totalCpm += cpm
        when (positionType) {
            AdPositionType.Splash, AdPositionType.ColdSplash -> ReportBehaviorCache.splashCpmValue += cpm
            AdPositionType.Video -> ReportBehaviorCache.videoCpmValue += cpm
            AdPositionType.Insert -> ReportBehaviorCache.insertCpmValue += cpm
            AdPositionType.Feed, AdPositionType.Banner -> ReportBehaviorCache.feedCpmValue += cpm
        }
    }

    /** eCPM in fen as the mediation SDK gives it, e.g. "1234.5", to whole fen. */
    fun toCpmInt(ecpm: String?): Int = ecpm?.toDoubleOrNull()?.toInt() ?: 0
}
