/*
 * Mounts the BannerAd and FeedAd view managers with JS props, in an activity that React Native
 * does not yet see as current. The activity is then made current, and the tests check the
 * following: the ad loads into the view, the view tells JS its layout height and slot id, and
 * tapping "×" removes the ad. Every event has to target the mounted view's id.
 */
package com.evdatia.tools.ad

import android.widget.TextView
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.AdHost.JsContext
import com.evdatia.tools.ad.AdHost.all
import com.evdatia.tools.ad.AdHost.idle
import com.evdatia.tools.ad.AdHost.mount
import com.evdatia.tools.ad.AdHost.tap
import com.evdatia.tools.cache.UserInfoCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The BannerAd view manager. */
@RunWith(RobolectricTestRunner::class)
class BannerAdViewTest {
    @Test
    fun bannerLoadsIntoTheViewAndTellsJs() = ExampleHost.javaMaps().use {
        AdHost.start()
        val js = JsContext()
        val activity = AdHost.activity().get()
        // Width and height are passed as JS numbers, in dp.
        val view = js.mount("BannerAd", activity, "adWidth", 300.0, "adHeight", 50.0, "location", "home")
        // The view gets no ad until onHostResume makes the activity current.
        idle(1) // attached before React Native has a current activity: the view waits for one
        js.onHostResume(activity)
        // Before the close, JS gets exactly two events: the layout and the unique key.
        assertTrue(ExampleHost.waitFor { js.events().size == 2 })
        assertTrue(view.all().any { (it as? TextView)?.text == "AD" })
        view.tap("×")
        // Closing removes the ad's views from the banner container and adds onAdClose.
        assertEquals(0, view.childCount)

        val events = js.events()
        assertEquals(listOf("onAdLayout", "onUniqueKey", "onAdClose"), events.map { it.second })
        assertTrue(events.all { it.first == view.id })
        // The reported height is the adHeight prop, 50.
        assertEquals(50.0, events[0].third.getDouble("height"), 0.0)
        assertEquals("banner-1", events[1].third.getString("slotId"))
        // The unique-key event carries the current user id from UserInfoCache next to the slot id.
        assertEquals(UserInfoCache.userId, events[1].third.getString("userId"))
    }
}

/** The FeedAd view manager. */
@RunWith(RobolectricTestRunner::class)
class FeedAdViewTest {
    @Test
    fun feedLoadsIntoTheViewAndSendsItsMeasuredHeight() = ExampleHost.javaMaps().use {
        AdHost.start()
        val js = JsContext()
        val activity = AdHost.activity().get()
        val view = js.mount("FeedAd", activity, "adWidth", 300.0, "location", "home")
        idle(1) // attached before React Native has a current activity: the view waits for one
        js.onHostResume(activity)
        assertTrue(ExampleHost.waitFor { view.childCount > 0 })
        idle(1)
        // The pixel height is divided by the density to compare it in dp with what JS receives.
        val measured = view.measuredHeight / view.resources.displayMetrics.density
        assertTrue(measured > 0)
        view.tap("×")

        val events = js.events()
        assertTrue(events.all { it.first == view.id })
        // The event names are compared as a set, so their order and any repeated layout events are
        // not checked.
        assertEquals(setOf("onAdLayout", "onUniqueKey", "onAdClose"), events.map { it.second }.toSet())
        assertEquals("feed-1", events.first { it.second == "onUniqueKey" }.third.getString("slotId"))
        val height = events.last { it.second == "onAdLayout" }.third.getDouble("height")
        // Only the last layout event has to match the measured height, within 0.01 dp.
        assertEquals(measured.toDouble(), height, 0.01)
    }
}
