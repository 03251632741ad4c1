package com.evdatia.tools

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evdatia.example.ExampleConfig
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ToolInit.init as the host's Application calls it, against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ToolInitTest {

    @Test
    fun initStartsEverything() {
        val server = ExampleHost.startServer(mapOf("splash_count" to 7, "is_quality" to true))
        ExampleHost.start(RuntimeEnvironment.getApplication(), server)
        assertTrue(ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success })
        assertTrue(TTAdSdk.isSdkReady())
        // The device cache, from preInit and init.
        assertTrue(AdLocalCache.deviceNo.isNotEmpty() && AdLocalCache.cpuName.isNotEmpty())
        assertEquals("9774d56d682e549c", AdLocalCache.androidId)
        assertEquals(ExampleConfig.SIGNER_MD5, AdLocalCache.appSign)
        // The ad config, as the server sent it.
        assertEquals(7, AdConfigCache.splashCount)
        assertEquals(listOf("coldSplash"), AdConfigCache.blackNoTypes)
        assertTrue(AdLocalCache.isQuality)
        // The activity callbacks follow the app's activities.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ToolInit.topActivity)
    }
}
