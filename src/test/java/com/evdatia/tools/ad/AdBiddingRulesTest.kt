/*
 * Checks the conversion rules of the HMS, Honor and Oppo bidding helpers without loading any ad. A
 * network's price is turned into the mediation price in fen, and fen are turned back into the
 * network's unit. The mediation loss reason is mapped to each network's own code. HMS takes yuan
 * in and reports yuan as strings, while Honor and Oppo drop the fraction of a fen. Oppo's calls
 * are read back, in call order, from the notices its ad records.
 */
package com.evdatia.tools.ad

import com.evdatia.tools.ad.hms.HmsBiddingHelper
import com.evdatia.tools.ad.honor.HonorBiddingHelper
import com.evdatia.tools.ad.oppo.OppoBiddingHelper
import com.heytap.msp.mobad.api.ad.InterstitialAd
import com.heytap.msp.mobad.api.ad.StandInAd
import com.hihonor.adsdk.base.api.banner.BannerExpressAd
import com.huawei.hms.ads.BiddingInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The price and loss-reason rules of the bidding helpers (mediation prices are in fen). */
@RunWith(RobolectricTestRunner::class)
class AdBiddingRulesTest {

    @Test
    fun hmsTakesYuanAndReportsYuanFromFen() {
        // A missing BiddingInfo and a BiddingInfo without a price both give 0.0 instead of
        // failing.
        assertEquals(0.0, HmsBiddingHelper.getBiddingPrice(null), 0.0)
        assertEquals(0.0, HmsBiddingHelper.getBiddingPrice(BiddingInfo(null)), 0.0)
        // 1.5 yuan × 100 = 150 fen.
        assertEquals(150.0, HmsBiddingHelper.getBiddingPrice(BiddingInfo(1.5f)), 0.0)
        // The way back divides by 100: 150 fen is sent as "1.5" yuan, always with currency CNY.
        assertEquals(mapOf("SECOND_PRICE" to "1.5", "AUCTION_CURRENCY" to "CNY"), HmsBiddingHelper.buildWinInfo(150.0))
        assertEquals("1.23", HmsBiddingHelper.buildLossInfo(123.0, 1)["AUCTION_PRICE"])
    }

    @Test
    fun hmsLossReasons() {
        // Mediation reasons 1, 2 and 0 become HMS codes "102", "4005" and "105".
        assertEquals(listOf("102", "4005", "105"), listOf(1, 2, 0).map { HmsBiddingHelper.buildLossInfo(0.0, it)["AUCTION_LOSS"] })
    }

    @Test
    fun hmsBiddingParamsOnlyUnderClientBidding() {
        // Client bidding fills biddingParams keyed by the slot id, with a 500 tMax and CNY.
        val bidding = HmsBiddingHelper.buildAdParam("slot", true)
        assertEquals(setOf("slot"), bidding.biddingParams.keys)
        assertEquals(500, bidding.tMax)
        assertEquals(listOf("CNY"), bidding.cur)
        // Without client bidding no bidding params are set and tMax stays null.
        val plain = HmsBiddingHelper.buildAdParam("slot", false)
        assertEquals(emptyMap<String, Any>(), plain.biddingParams)
        assertNull(plain.tMax)
    }

    @Test
    fun honorTruncatesPricesAndMapsReasons() {
        val ad = BannerExpressAd(null, null)
        HonorBiddingHelper.notifyWin(ad, 12.9)
        // 12.9 fen is truncated, not rounded, to 12.
        assertEquals(12L, ad.winPrice)
        val reasons = listOf(1, 2).map { HonorBiddingHelper.notifyLoss(ad, 12.9, it); ad.lossReason }
        // Reason 1 stays 1, and reason 2 becomes Honor's 10001.
        assertEquals(listOf(1, 10001), reasons)
    }

    @Test
    fun oppoTruncatesClampsAndMapsReasons() {
        val ad = InterstitialAd(null, "rules")
        OppoBiddingHelper.notifyWin("rules", ad, 1234.9)
        // A negative price is clamped to 0 before it reaches Oppo.
        OppoBiddingHelper.notifyWin("rules", ad, -5.0)
        OppoBiddingHelper.setSettlementPrice("rules", ad, 1234.9)
        // Reasons 1, 2 and 3 reach Oppo as 1, 2 and 4.
        listOf(1, 2, 3).forEach { OppoBiddingHelper.notifyLoss("rules", ad, 1234.9, it) }
        OppoBiddingHelper.notifyLoss("rules", ad, -5.0, 1)
        // BID_NOTICES is one list for all ads, so each entry carries the ad's id prefix, stripped
        // here.
        assertEquals(
            listOf("notifyRankWin(1234)", "notifyRankWin(0)", "setBidECPM(1234)", "notifyRankLoss(1, other, 1234)",
                "notifyRankLoss(2, other, 1234)", "notifyRankLoss(4, other, 1234)", "notifyRankLoss(1, other, 0)"),
            StandInAd.BID_NOTICES.map { it.removePrefix("rules: ") }
        )
    }
}
