package com.evdatia.tools.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evdatia.tools.http.ReportHelper
import com.evdatia.tools.utils.LogUtils

/**
 * Loads one ad through the mediation SDK and suspends until it is ready or has failed.
 */
interface AdLoader {
    suspend fun load(activity: Activity): AdLoadState
}

/** Logs and reports a failed load, and gives its state. */
internal fun loadFailed(
    tag: String,
    requestId: String,
    positionType: ReportHelper.AdPositionType,
    code: Int,
    message: String?
): AdLoadState.Error {
    LogUtils.e(tag, "[$requestId] ${positionType.value} load error, code $code, message $message")
    ReportHelper.reportAdEvent(requestId, ReportHelper.AdEventType.AdError, null, positionType, error = code.toString())
    return AdLoadState.Error(code, message)
}

/** The slot of a full-screen (interstitial or reward) ad. */
internal fun fullScreenAdSlot(codeId: String): AdSlot = AdSlot.Builder()
    .setCodeId(codeId)
    .setMediationAdSlot(MediationAdSlot.Builder().apply {
        setMuted(false)
        setBidNotify(true)
    }.build())
    .build()
