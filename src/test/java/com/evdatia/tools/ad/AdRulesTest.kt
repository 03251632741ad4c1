/*
 * Each of three rules gets its own test class, and each class starts the library with the one
 * server setting it needs. An insert_popup_rate of 0 makes showInsertAd resolve true without
 * showing anything. A splash_count of 2 and the interval between hot splashes limit how often
 * returning from the background starts HotSplashAdLauncherActivity. is_black makes SplashAdLoader
 * end a cold-splash load with error code -6.
 */
package com.evdatia.tools.ad

import android.widget.TextView
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.AdHost.JsContext
import com.evdatia.tools.ad.AdHost.activity
import com.evdatia.tools.ad.AdHost.all
import com.evdatia.tools.ad.AdHost.comeBack
import com.evdatia.tools.ad.AdHost.content
import com.evdatia.tools.ad.AdHost.idle
import com.evdatia.tools.settled
import com.evdatia.tools.promise
import com.evdatia.tools.ad.splash.HotSplashAdLauncherActivity
import com.evdatia.tools.ad.splash.SplashAdLoader
import com.evdatia.tools.cache.AdLocalCache
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The interstitial's popup rate. */
@RunWith(RobolectricTestRunner::class)
class PopupRateTest {
    @Test
    fun rateZeroShowsNoInterstitialAndFinishesAtOnce() {
        AdHost.start(mapOf("insert_popup_rate" to 0.0))
        val js = JsContext()
        val content = js.resumed().content()
        val promise = promise()
        js.tools.showInsertAd("home", promise)
        // The promise is settled before the looper has run at all.
        assertEquals("resolve" to true, settled(promise))
        // Even after a second of main-looper time, no view with the ad's "AD" text appears.
        idle(1)
        assertFalse(content.all().any { (it as? TextView)?.text == "AD" })
    }
}

/** The hot splash's interval and count. */
@RunWith(RobolectricTestRunner::class)
class SplashRulesTest {
    @Test
    fun hotSplashWaitsForTheIntervalAndStopsAtTheCount() {
        AdHost.start(mapOf("splash_count" to 2))
        val main = activity()
        // A splash started runs to its end.
        fun comeBack(): Boolean {
            // Returning to the app without a splash activity being started counts as no splash.
            val intent = main.comeBack() ?: return false
            // The splash is built from the intent the library started, given five seconds to
            // finish, then torn down before the next return.
            Robolectric.buildActivity(HotSplashAdLauncherActivity::class.java, intent).setup()
                .also { idle(); idle(5) }.pause().stop().destroy()
            return true
        }
        // The first return shows a splash.
        assertTrue(comeBack())
        // An immediate second return falls inside the interval and shows none.
        assertFalse(comeBack())
        // Moving the last show time 31 s earlier puts the next return past the interval.
        AdLocalCache.splashAdShowTime -= 31_000
        assertTrue(comeBack())
        AdLocalCache.splashAdShowTime -= 31_000
        // The interval has passed again, but two splashes have already been shown, so splash_count
        // stops a third.
        assertFalse(comeBack())
    }
}

/** The black-listed cold splash. */
@RunWith(RobolectricTestRunner::class)
class BlackSplashTest {
    @Test
    fun blackListedColdSplashLoadsAsAnError() {
        AdHost.start(mapOf("is_black" to true))
        val activity = activity().get()
        var state: AdLoadState? = null
        // load is a suspend call, so it runs in a main-scope coroutine that waitFor drives by
        // running the looper.
        MainScope().launch { state = SplashAdLoader(false, activity.content()).load(activity) }
        assertTrue(ExampleHost.waitFor { state != null })
        assertEquals(-6, (state as AdLoadState.Error).code)
    }
}
