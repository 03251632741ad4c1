/*
 * Holds one ad config answer and parses it from the server's JSON. fromJson reads snake_case keys
 * with JSONObject's opt getters, so a missing flag reads as false, a missing number as 0 and a
 * missing list as empty. The two popup rates are the exception and default to 1.0.
 */
package com.evdatia.tools.model

import org.json.JSONObject

/**
 * The ad config the API server sends. Missing fields take the defaults below.
 */
data class AdConfigBean(
    val isBlack: Boolean = false,
    val isAudit: Boolean = false,
    val isCompliant: Boolean = false,
    val isClose: Boolean = false,
    val isQuality: Boolean = false,
    val isVip: Boolean = false,
    val vipExpireTime: String = "",
    val insertPopupRate: Float = 1f,
    val insertLowPopupRate: Float = 1f,
    val splashCount: Int = 0,
    val blackSplashCount: Int = 0,
    /** Minimum seconds between two splash ads. */
    val splashTimeLimit: Long = 0,
    val delayCpm: Int = 0,
    val blackNoTypes: List<String> = emptyList(),
) {
    companion object {
        fun fromJson(json: JSONObject): AdConfigBean {
            // This is null when the key is missing or is not an array, and the type list below is
            // then empty.
            val types = json.optJSONArray("black_no_types")
            // For example, "insert_popup_rate": 0.25 becomes 0.25f, and a missing rate becomes 1f.
            // "splash_time_limit": 30 means 30 seconds.
            return AdConfigBean(
                isBlack = json.optBoolean("is_black"),
                isAudit = json.optBoolean("is_audit"),
                isCompliant = json.optBoolean("is_compliant"),
                isClose = json.optBoolean("is_close"),
                isQuality = json.optBoolean("is_quality"),
                isVip = json.optBoolean("is_vip"),
                vipExpireTime = json.optString("vip_expire_time"),
                insertPopupRate = json.optDouble("insert_popup_rate", 1.0).toFloat(),
                insertLowPopupRate = json.optDouble("insert_low_popup_rate", 1.0).toFloat(),
                splashCount = json.optInt("splash_count"),
                blackSplashCount = json.optInt("black_splash_count"),
                splashTimeLimit = json.optLong("splash_time_limit"),
                delayCpm = json.optInt("delay_cpm"),
                blackNoTypes = (0 until (types?.length() ?: 0)).map { types!!.getString(it) },
            )
        }
    }
}
