/*
 * Brings the activity back through AdHost and runs the HotSplashAdLauncherActivity its intent
 * names, while a coroutine records the class name of each splash state. The test expects the
 * states Idle, LoadSuccess, Shown and Closed, and then an insert ad report on the API server.
 */
package com.evdatia.tools.ad

import com.evdatia.example.ExampleHost
import com.evdatia.tools.ToolInit
import com.evdatia.tools.ad.AdHost.activity
import com.evdatia.tools.ad.AdHost.adReports
import com.evdatia.tools.ad.AdHost.comeBack
import com.evdatia.tools.ad.AdHost.idle
import com.evdatia.tools.ad.splash.HotSplashAdLauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hot splash when the app comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun backInTheForegroundTheSplashShowsThenAnInterstitial() {
        val server = AdHost.start()
        val states = mutableListOf<String?>()
        // Unconfined starts collecting on this thread right away, so the current state is recorded
        // before comeBack runs.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            ToolInit.splashAdManager.splashAdState.collect { states += it::class.simpleName }
        }
        val intent = activity().comeBack()!!
        assertEquals(HotSplashAdLauncherActivity::class.java.name, intent.component?.className)

        val splash = Robolectric.buildActivity(HotSplashAdLauncherActivity::class.java, intent).setup()
        idle()
        @Suppress("DEPRECATION")
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        idle(5)
        assertTrue(splash.get().isFinishing)
        splash.pause().stop().destroy()
        watch.cancel()
        assertEquals(listOf("Idle", "LoadSuccess", "Shown", "Closed"), states)
        // The report can arrive after the splash closes, so the server's reports are polled rather
        // than read once.
        assertTrue(ExampleHost.waitFor { server.adReports().any { it.getString("position_type") == "insert" } })
    }
}
