/*
 * Checks three NativeTools methods that JS calls. checkVip stores the VIP flag and expiry and
 * removes a mounted feed ad. showInsertAd rejects with NO_ACTIVITY while no activity is current;
 * otherwise it shows the interstitial with a watermark, reports it, and resolves true only when
 * the ad is closed. showVideoAd rejects with "0" when the ad is closed early. Once the reward time
 * has passed, it resolves with a request id that the ad report of event type 2 also carries.
 */
package com.evdatia.tools.ad

import android.widget.TextView
import com.evdatia.example.ExampleHost
import com.evdatia.tools.R
import com.evdatia.tools.ad.AdHost.JsContext
import com.evdatia.tools.ad.AdHost.adReports
import com.evdatia.tools.ad.AdHost.all
import com.evdatia.tools.ad.AdHost.content
import com.evdatia.tools.ad.AdHost.idle
import com.evdatia.tools.ad.AdHost.mount
import com.evdatia.tools.settled
import com.evdatia.tools.promise
import com.evdatia.tools.ad.AdHost.tap
import com.evdatia.tools.cache.AdConfigCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NativeTools checkVip. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    @Test
    fun checkVipStoresItAndRemovesTheFeedAd() = ExampleHost.javaMaps().use {
        AdHost.start()
        val js = JsContext()
        // The activity is already current, so the feed loads without waiting.
        val feed = js.mount("FeedAd", js.resumed(), "adWidth", 300.0, "location", "home")
        assertTrue(ExampleHost.waitFor { feed.childCount > 0 })

        // The expiry string is stored as given, and getVipExpireTime returns it unchanged.
        js.tools.checkVip(true, "2030-01-01")
        assertTrue(AdConfigCache.isVip)
        assertEquals("2030-01-01", AdConfigCache.getVipExpireTime())
        // The feed ad is removed as checkVip returns, with no looper run.
        assertEquals(0, feed.childCount)
    }
}

/** NativeTools showInsertAd. */
@RunWith(RobolectricTestRunner::class)
class InsertAdTest {
    @Test
    fun interstitialShowsOverTheActivityAndResolvesOnClose() {
        val server = AdHost.start()
        val js = JsContext()
        val none = promise()
        js.tools.showInsertAd("home", none)
        // With no current activity, the call rejects before trying to load.
        assertEquals("reject" to "NO_ACTIVITY", settled(none))

        val content = js.resumed().content()
        val shown = promise()
        js.tools.showInsertAd("home", shown)
        idle()
        assertTrue(content.all().any { (it as? TextView)?.text == "AD" })
        assertTrue(content.all().any { it is WatermarkView })
        assertTrue(ExampleHost.waitFor { server.adReports().any { it.getString("position_type") == "insert" } })
        // While the ad is on screen, the promise is still pending.
        assertNull(settled(shown))
        content.tap("×")
        assertEquals("resolve" to true, settled(shown))
        // The watermark is removed together with the ad.
        assertFalse(content.all().any { it is WatermarkView })
    }
}

/** NativeTools showVideoAd. */
@RunWith(RobolectricTestRunner::class)
class VideoAdTest {
    @Test
    fun rewardResolvesTheRequestIdAndAnEarlyCloseRejects() {
        val server = AdHost.start()
        val js = JsContext()
        val content = js.resumed().content()

        val early = promise()
        js.tools.showVideoAd("task", early)
        idle()
        // The reward's custom float view is shown while the video plays.
        assertNotNull(content.findViewById(R.id.id_reward_custom_float_view))
        assertTrue(content.all().any { it is WatermarkView })
        content.tap("×")
        // Closing before the reward is earned rejects with "0" and removes the float view and the
        // watermark.
        assertEquals("reject" to "0", settled(early))
        assertNull(content.findViewById(R.id.id_reward_custom_float_view))
        assertFalse(content.all().any { it is WatermarkView })

        val rewarded = promise()
        js.tools.showVideoAd("task", rewarded)
        idle()
        // Five more seconds of looper time let the reward be earned before the close.
        idle(5)
        content.tap("×")
        // The resolved value is the request id of the shown ad.
        val (method, id) = settled(rewarded)!!
        assertEquals("resolve", method)
        // The ad report with event type 2 carries the same request id that JS received.
        assertTrue(ExampleHost.waitFor {
            server.adReports().any { it.getString("request_id") == id && it.getInt("event_type") == 2 }
        })
    }
}
