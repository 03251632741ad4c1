/*
 * Drives the Mimo custom adapters through MediationHost. A banner is priced at BaseAd.PRICE. A
 * feed with no slot height renders at three quarters of the slot width. An interstitial shows and
 * closes. An empty slot fails with ERROR_EMPTY_UP_ID. Any loss reaches Mimo as loss reason 1 with
 * a truncated price, and it is read from the notices BaseAd records. Only the first init waits for
 * the SDK's answer.
 */
package com.evdatia.tools.ad

import com.bytedance.sdk.openadsdk.AdSlot
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.mimo.MimoCustomBannerAdapter
import com.evdatia.tools.ad.mimo.MimoCustomFeedAdapter
import com.evdatia.tools.ad.mimo.MimoCustomInitAdapter
import com.evdatia.tools.ad.mimo.MimoCustomInterstitialAdapter
import com.evdatia.tools.ad.mimo.MimoCustomRewardVideoAdapter
import com.miui.zeus.mimo.sdk.base.BaseAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MimoAdaptersTest {
    private val activity = MediationHost.activity()

    @Test
    fun bannerLoadsWithPriceAndShows() {
        val banner = MediationHost.load(MimoCustomBannerAdapter(), "mimo-banner", activity)
        // The SDK's price is converted to Double to compare it with the mediation price.
        assertEquals(BaseAd.PRICE.toDouble(), banner.loadPrice, 0.0)
        MediationHost.attach(activity, banner.loadedView!!)
        ExampleHost.waitFor { "bannerAdShow" in banner.calls }
        assertEquals(listOf("loadSuccess", "bannerAdShow"), banner.calls)
    }

    /** The express view is sized to the slot, its height three quarters of the width when the slot gives none. */
    @Test
    fun feedRendersAtTheSlotSize() {
        val slot = AdSlot.Builder().setExpressViewAcceptedSize(360f, 0f).build()
        val ad = MediationHost.load(MimoCustomFeedAdapter(), "mimo-feed", activity, adSlot = slot).nativeAds.single()
        ad.render()
        // A width of 360 and no height give 360 × 3 / 4 = 270.
        assertEquals(360 to 270, ad.expressView.layoutParams.let { it.width to it.height })
        MediationHost.attach(activity, ad.expressView)
        assertTrue(ExampleHost.waitFor { "adShow" in ad.calls })
    }

    @Test
    fun interstitialShowsAndCloses() {
        val insert = MediationHost.load(MimoCustomInterstitialAdapter(), "mimo-insert", activity)
        insert.showAd(activity)
        ExampleHost.waitFor { "interstitialShow" in insert.calls }
        MediationHost.tap(activity, "close")
        // The close callback comes only after the placeholder's "close" tag has been tapped.
        assertEquals(listOf("loadSuccess", "interstitialShow", "interstitialClosed"), insert.calls)
    }

    @Test
    fun emptySlotFailsWithMimoCode() {
        val reward = MediationHost.load(MimoCustomRewardVideoAdapter(), "", activity)
        assertEquals(listOf("loadFail"), reward.calls)
        // The empty slot id fails before any load callback other than loadFail.
        assertEquals(BaseAd.ERROR_EMPTY_UP_ID, reward.loadFailCode)
    }

    /** Mimo hears every loss as a lower bid than another bidder's. */
    @Test
    fun bidLossReachesMimoWithMappedReason() {
        // The loss is reported at 300.9 fen with mediation reason 2.
        MediationHost.load(MimoCustomInterstitialAdapter(), "mimo-loss", activity).receiveBidResult(false, 300.9, 2, null)
        // The price is truncated to 300, and reason 2 is sent as lossReason 1.
        assertEquals("mimo-loss: loss({adnId=1, lossReason=1, winPrice=300})", BaseAd.BID_NOTICES.last())
    }

    /** The first init waits for the SDK's answer; a later one reports success at once, without the SDK. */
    @Test
    fun initStartsTheSdkOnce() {
        val first = MediationHost.init(MimoCustomInitAdapter(), "mimo-app")
        // The first init reports success only after the SDK answers, so the test polls for it.
        assertTrue(ExampleHost.waitFor { first.calls == listOf("initSuccess") })
        // The second init has already reported success by the time the call returns, with no
        // waiting.
        assertEquals(listOf("initSuccess"), MediationHost.init(MimoCustomInitAdapter(), "mimo-app").calls)
    }
}
