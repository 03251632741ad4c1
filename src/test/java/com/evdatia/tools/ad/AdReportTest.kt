/*
 * Shows two interstitials through NativeTools with delay_cpm set to 200. It checks that the API
 * server gets one ad report per shown ad, and that it gets a single activation report once the
 * summed cpm reaches 200. Each ad report is reduced to its event type, source, position type,
 * position id, location and cpm, so the two can be compared as equal lists.
 */
package com.evdatia.tools.ad

import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.AdHost.JsContext
import com.evdatia.tools.ad.AdHost.adReports
import com.evdatia.tools.ad.AdHost.content
import com.evdatia.tools.ad.AdHost.idle
import com.evdatia.tools.promise
import com.evdatia.tools.ad.AdHost.tap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ad events reach the API server; the activation once the cpm reaches delay_cpm. */
@RunWith(RobolectricTestRunner::class)
class AdReportTest {
    @Test
    fun shownAdsAreReportedAndActivationAtDelayCpm() {
        val server = AdHost.start(mapOf("delay_cpm" to 200))
        val js = JsContext()
        val content = js.resumed().content()
        // Each round asks for an interstitial, lets the main looper run so it appears, and closes
        // it with "×", so the second show starts only after the first has ended.
        repeat(2) {
            js.tools.showInsertAd("home", promise())
            idle()
            content.tap("×")
        }
        // Reports go out asynchronously, so the test polls until the activation request has
        // arrived.
        assertTrue(ExampleHost.waitFor { server.reports.any { "/api/report/active" in it } })
        val shown = server.adReports().map {
            listOf(it.getInt("event_type"), it.getString("source"), it.getString("position_type"),
                it.getString("position_id"), it.getString("location"), it.getInt("cpm"))
        }
        // Both shows report a cpm of 100, and 100 + 100 = 200 meets delay_cpm.
        assertEquals(List(2) { listOf(2, "pangle", "insert", "insert-1", "home", 100) }, shown)
        val active = server.reports.map(::JSONObject).filter { it.getString("path") == "/api/report/active" }
        // The activation is sent only once, carrying the total that crossed the threshold.
        assertEquals(listOf(200), active.map { it.getJSONObject("body").getInt("total_cpm") })
    }
}
