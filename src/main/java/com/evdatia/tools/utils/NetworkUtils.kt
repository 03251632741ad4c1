/*
 * Sends signed JSON POSTs to the configured API and maps each answer to a Result. init must run
 * first to set the base URL, with any trailing slash removed. post joins that URL with the path,
 * adds the common headers, writes the body and reads the whole reply. Code 0 gives Success with
 * the data object, and any other code gives Error with the server's message. Any exception gives
 * Error with code -1; this includes an HTTP error status, which makes inputStream throw, and a
 * reply that is not JSON.
 */
package com.evdatia.tools.utils

import com.evdatia.tools.ToolInit
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.utils.network.Result
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * JSON requests to the app's API server at the configured base URL. Answers are
 * {"code": 0, "msg": "...", "data": {...}}; any other code is an error.
 */
object NetworkUtils {

    private const val TIMEOUT = 10_000
    private var baseUrl = ""

    fun init() {
        // Without the trim, a base ending in '/' joined with a path would give a double slash.
        baseUrl = ToolInit.config.apiBaseUrl.trimEnd('/')
    }

    /**
     * Blocking POST; call it off the main thread.
     */
    fun post(path: String, body: JSONObject = JSONObject()): Result<JSONObject> {
        return try {
            val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            headers().forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // toByteArray defaults to UTF-8, which matches the charset declared in Content-Type.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            connection.disconnect()
            val json = JSONObject(text)
            // A reply with no code reads as -1, so it becomes an Error.
            val code = json.optInt("code", -1)
            if (code == 0) {
                // A success without a data object yields an empty JSONObject, never null.
                Result.Success(json.optJSONObject("data") ?: JSONObject())
            } else {
                Result.Error(code, json.optString("msg"))
            }
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Network", "post $path failed: ${e.message}")
            Result.Error(-1, e.message)
        }
    }

    // The sign covers the project, device and token, keyed with the APK signature.
    private fun headers(): Map<String, String> {
        val config = ToolInit.config
        // The sign and the timestamp come from one call, so the Timestamp header is the same value
        // that went into the sign.
        val (sign, timestamp) = CommonUtils.sha1Array(
            arrayOf(config.projectCode, AdLocalCache.deviceNo, UserInfoCache.token), AdLocalCache.appSign
        )
        return mapOf(
            "Project-Code" to config.projectCode,
            "App-Client" to config.appClient,
            "Version" to config.version,
            "Channel" to ToolInit.getChannel(),
            "Device-No" to AdLocalCache.deviceNo,
            "Token" to UserInfoCache.token,
            "Timestamp" to timestamp.toString(),
            "Sign" to sign,
        )
    }
}
