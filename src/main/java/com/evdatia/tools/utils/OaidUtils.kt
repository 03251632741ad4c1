/*
 * Resolves the device OAID by trying three sources in turn: Umeng, OaidHelper with the configured
 * accessPem, then Huawei HMS, moving on only while the result is null or empty. Each source first
 * checks AdLocalCache.oaid and returns that value without querying, and it caches any non-empty
 * result it obtains, so after one success later calls are answered from the cache. The
 * callback-based sources are bridged into suspend functions with suspendCoroutine, while the HMS
 * call runs on the IO dispatcher.
 */
package com.evdatia.tools.utils

import android.content.Context

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener
import com.evdatia.tools.ToolInit
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.utils.helper.OaidHelper

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OaidUtils {

    suspend fun getOaid() : String {
        val context = ToolInit.appContext
        var oaid = getOaidFromUM(context)
        if (oaid.isNullOrEmpty()) {
            oaid = getOaidFromSdk(context, ToolInit.config.accessPem)
        }
        if (oaid.isNullOrEmpty()) {
            oaid = getOaidFromHms(context)
        }
        // If all three sources fail the caller gets an empty string, never null.
        return oaid ?: ""
    }

    /**
     * Suspends until Umeng's listener fires; the listener's value, even null or empty, becomes the
     * result, but only a non-empty one is cached.
     */
    suspend fun getOaidFromUM(context: Context): String? = suspendCoroutine { continuation ->
        LogUtils.d("EvdaTia.Tools.OAID", "[umeng] get oaid ...")
        val firstTime = System.currentTimeMillis()
        if (AdLocalCache.oaid.isEmpty()) {
            UMConfigure.getOaid(context, object : OnGetOaidListener {
                override fun onGetOaid(oaid: String?) {
                    val time = System.currentTimeMillis() - firstTime
                    LogUtils.d("EvdaTia.Tools.OAID", "[umeng]get oaid success,OAID:$oaid,time:$time")
                    if (!oaid.isNullOrEmpty()) {
                        AdLocalCache.oaid = oaid
                    }
                    continuation.resume(oaid)
                }
            })
        } else {
            val time = System.currentTimeMillis() - firstTime
            LogUtils.d("EvdaTia.Tools.OAID", "[cache]get oaid success,OAID:${AdLocalCache.oaid},time:$time")
            continuation.resume(AdLocalCache.oaid)
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks, so it runs on Dispatchers.IO; only
     * IOException is caught, and a null info gives null.
     */
    suspend fun getOaidFromHms(context: Context): String? = withContext(Dispatchers.IO) {
        LogUtils.d("EvdaTia.Tools.OAID", "[HMS]get oaid...")
        val firstTime = System.currentTimeMillis()
        if (AdLocalCache.oaid.isNotEmpty()) {
            val time = System.currentTimeMillis() - firstTime
            LogUtils.d("EvdaTia.Tools.OAID", "[cache]get oaid success,OAID:${AdLocalCache.oaid},time:$time")
            return@withContext AdLocalCache.oaid
        }
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (info != null) {
                AdLocalCache.oaid = info.id
                val time = System.currentTimeMillis() - firstTime
                LogUtils.d("EvdaTia.Tools.OAID", "[HMS]get oaid success,OAID:${info.id},time:$time")
                return@withContext info.id
            }
        } catch (e: IOException) {
            LogUtils.e("EvdaTia.Tools.OAID", "[HMS]get oaid fail errMsg: ${e.message}")
        }
        return@withContext null
    }

    /**
     * Works like getOaidFromUM but through OaidHelper, whose onIdsValid callback resumes the
     * coroutine with whatever ids it reports; accessPem is passed unchanged to getDeviceIds.
     */
    suspend fun getOaidFromSdk(context: Context, accessPem: String?): String? = suspendCoroutine { continuation ->
        LogUtils.d("EvdaTia.Tools.OAID", "[SDK]get oaid... accessPem:$accessPem")
        val firstTime = System.currentTimeMillis()
        if (AdLocalCache.oaid.isEmpty()) {
            val oaidHelper = OaidHelper(object : OaidHelper.AppOaidCallBack {
                override fun onIdsValid(ids: String?) {
                    val time = System.currentTimeMillis() - firstTime
                    LogUtils.d("EvdaTia.Tools.OAID", "[SDK]get oaid success,OAID:$ids,time:$time")
                    if (!ids.isNullOrEmpty()) {
                        AdLocalCache.oaid = ids
                    }
                    continuation.resume(ids)
                }
            })
            // The callback is registered when the helper is built, before this call, so
            // getDeviceIds can resume the suspended caller through onIdsValid.
            oaidHelper.getDeviceIds(context, accessPem)
        } else {
            val time = System.currentTimeMillis() - firstTime
            LogUtils.d("EvdaTia.Tools.OAID", "[cache]get oaid success,OAID:${AdLocalCache.oaid},time:$time")
            continuation.resume(AdLocalCache.oaid)
        }
    }
}
