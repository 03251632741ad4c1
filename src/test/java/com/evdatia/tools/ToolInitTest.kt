package com.evdatia.tools

import org.robolectric.RuntimeEnvironment
import android.app.Application
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolInitTest {

    @Test
    fun initStartsEverything() {
        val app = RuntimeEnvironment.getApplication()
        val server = ExampleHost.startServer(mapOf("is_quality" to true))
        ExampleHost.start(app, server)
        assertTrue(ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success })
        assertTrue(AdLocalCache.deviceNo.isNotEmpty())
        assertTrue(AdLocalCache.isQuality)
        assertTrue(ExampleHost.waitFor { UserInfoCache.token.isNotEmpty() })
        println(server.reports)
        server.stop()
    }
}
