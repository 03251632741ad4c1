package com.evdatia.tools

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.module.NativeToolsModule
import com.facebook.react.bridge.BridgeReactContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One start-up, with consent, against a server that closes ads and flags the device. */
@RunWith(RobolectricTestRunner::class)
class AdCloseTest {

    companion object {
        private val server by lazy {
            ExampleHost.startServer(mapOf("is_close" to true, "is_black" to true, "is_compliant" to true)).also {
                ExampleHost.start(RuntimeEnvironment.getApplication(), it)
                check(ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success })
            }
        }
    }

    @Before
    fun start() {
        server
    }

    /** With ads closed, init reports Success without starting the SDK. */
    @Test
    fun adCloseSucceedsWithoutTheSdk() {
        assertEquals(GromoreSdk.AdInitState.Success, GromoreSdk.adInitState.value)
        assertFalse(TTAdSdk.isSdkReady())
    }

    /** An OAID is found, the launch reaches the server and the tourist token it issued is kept. */
    @Test
    fun launchReportedAndTouristTokenStored() {
        assertTrue(AdLocalCache.oaid.isNotEmpty())
        val launch = server.reports.map(::JSONObject).single { it.getString("path") == "/api/report/launch" }
        assertEquals(AdLocalCache.deviceNo, launch.getString("device_no"))
        assertEquals(AdLocalCache.oaid, launch.getJSONObject("body").getString("oaid"))
        assertEquals(server.tokens[AdLocalCache.deviceNo], UserInfoCache.token)
        assertTrue(UserInfoCache.userId.isNotEmpty())
    }

    /** NativeTools' flags follow the config the server sent (is_audit false, is_quality true). */
    @Test
    fun flagsFollowTheServerConfig() {
        val tools = EvdatiaToolsPackage().getModule("NativeTools", BridgeReactContext(RuntimeEnvironment.getApplication())) as NativeToolsModule
        assertEquals(
            listOf(true, false, true, true, true),
            listOf(tools.getIsBlack(), tools.getIsAudit(), tools.getIsCompliant(), tools.getIsAdClose(), tools.getIsQuality())
        )
    }
}
