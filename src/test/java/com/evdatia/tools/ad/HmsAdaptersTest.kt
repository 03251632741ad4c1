/*
 * Drives the HMS custom adapters through MediationHost the way the mediation SDK calls them: init,
 * load with a slot id and client bidding, render or show, and the bid result. Prices reach
 * mediation in fen, and both the banner and the feed load at 150. Error and loss paths are checked
 * against the codes and bidding results recorded by StandInAd. The feed templates from
 * HmsFeedViewFactory are checked by root id and by whether each child shows the ad's content.
 */
package com.evdatia.tools.ad

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.evdatia.example.ExampleHost
import com.evdatia.tools.R
import com.evdatia.tools.ad.hms.HmsCustomBannerAdapter
import com.evdatia.tools.ad.hms.HmsCustomFeedAdapter
import com.evdatia.tools.ad.hms.HmsCustomFeedExpress
import com.evdatia.tools.ad.hms.HmsCustomInitAdapter
import com.evdatia.tools.ad.hms.HmsCustomInterstitialAdapter
import com.evdatia.tools.ad.hms.HmsCustomRewardVideoAdapter
import com.evdatia.tools.ad.hms.HmsFeedViewFactory
import com.huawei.hms.ads.StandInAd
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HmsAdaptersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = MediationHost.activity()

    @Test
    fun feedLoadsWithPriceAndShows() {
        // The slot gives a width of 600 and no height.
        val slot = AdSlot.Builder().setExpressViewAcceptedSize(600f, 0f).build()
        val ad = MediationHost.load(HmsCustomFeedAdapter(), "hms-feed", activity, adSlot = slot).nativeAds.single()
        assertEquals(150.0, ad.biddingPrice)
        ad.render()
        assertEquals(listOf("renderSuccess"), ad.calls)
        // With no height from the slot, the express view renders 450 high, three quarters of 600.
        assertEquals(450, ad.renderHeight)
        MediationHost.attach(activity, ad.expressView)
        // The show is reported only after the view has been attached and frames have run.
        assertTrue(ExampleHost.waitFor { "adShow" in ad.calls })
    }

    @Test
    fun feedOfAnUnlistedCreativeTypeFailsToRender() {
        // Built directly with creative type 1, which the express render rejects, so the only
        // callback is renderFail.
        val ad = HmsCustomFeedExpress(activity, NativeAd("hms-feed", 1), 600, 450, false)
        ad.render()
        assertEquals(listOf("renderFail"), ad.calls)
    }

    @Test
    fun bannerBidsWithItsPrice() {
        assertEquals(150.0, MediationHost.load(HmsCustomBannerAdapter(), "hms-banner", activity).loadPrice, 0.0)
    }

    @Test
    fun rewardShowsRewardsAndCloses() {
        val reward = MediationHost.load(HmsCustomRewardVideoAdapter(), "hms-reward", activity)
        reward.showAd(activity)
        assertTrue(ExampleHost.waitFor { "rewardVideoAdShow" in reward.calls })
        // Playing for the full PLAY_TIME_MS makes the reward verify come before the close.
        MediationHost.play(StandInAd.PLAY_TIME_MS)
        MediationHost.tap(activity, "close")
        assertEquals(
            listOf("loadSuccess", "adVideoCache", "rewardVideoAdShow", "rewardVideoRewardVerify", "rewardVideoAdClosed"),
            reward.calls
        )
    }

    @Test
    fun emptySlotFailsWithHmsCode() {
        // An empty slot id fails the load with HMS's invalid-request code, and loadSuccess never
        // comes.
        val banner = MediationHost.load(HmsCustomBannerAdapter(), "", activity)
        assertEquals(listOf("loadFail"), banner.calls)
        assertEquals(StandInAd.ERROR_INVALID_REQUEST, banner.loadFailCode)
    }

    @Test
    fun bidLossReachesHmsWithMappedReason() {
        // A loss at 300 fen with reason 2 reaches the HMS ad that was last bid on.
        MediationHost.load(HmsCustomInterstitialAdapter(), "hms-insert", activity).receiveBidResult(false, 300.0, 2, null)
        val ad = StandInAd.lastBidding
        assertEquals(false, ad.biddingWin)
        // Reason 2 maps to "4005", and 300 fen is sent as "3.0" yuan.
        assertEquals("4005", ad.biddingResult["AUCTION_LOSS"])
        assertEquals("3.0", ad.biddingResult["AUCTION_PRICE"])
    }

    @Test
    fun initReportsSuccessEachTime() {
        // A fresh adapter reports initSuccess every time, including the second init in the same
        // process.
        repeat(2) { assertEquals(listOf("initSuccess"), MediationHost.init(HmsCustomInitAdapter(), "hms-app").calls) }
    }

    @Test
    fun feedTemplatesBindTheAd() {
        val parent = FrameLayout(activity)
        // Each entry pairs a factory method with the root view id it must produce, followed by the
        // child ids that must be bound.
        val templates = listOf(
            HmsFeedViewFactory::createMediumAdView to listOf(R.id.native_medium_view, R.id.ad_title, R.id.ad_source, R.id.ad_media, R.id.ad_call_to_action),
            HmsFeedViewFactory::createSmallImageAdView to listOf(R.id.native_small_view, R.id.ad_title, R.id.ad_source, R.id.image_view_1),
            HmsFeedViewFactory::createThreeImagesAdView to listOf(R.id.native_three_images, R.id.ad_title, R.id.ad_source, R.id.image_view_1, R.id.image_view_2, R.id.image_view_3),
            HmsFeedViewFactory::createAppDownloadButtonAdView to listOf(R.id.native_app_download_button_view, R.id.ad_title, R.id.ad_source, R.id.ad_media, R.id.app_download_btn),
            HmsFeedViewFactory::createImageOnlyAdView to listOf(R.id.native_image_only_view, R.id.ad_media),
        )
        for ((create, ids) in templates) {
            // The same creative type 8 ad goes through every template.
            val view = create(NativeAd("hms-feed", 8), parent)
            assertEquals(ids[0], view.id)
            // The message names the child id and template that failed.
            for (id in ids.drop(1)) assertTrue("$id in ${view.id}", bound(view.findViewById(id)))
        }
    }

    /** Texts carry the ad's texts, images its images, media the rendered placeholder. */
    private fun bound(view: View?) = when (view) {
        is MediaView -> view.findViewWithTag<View>("AD") != null
        is TextView -> view.text.isNotEmpty()
        is ImageView -> view.drawable != null
        else -> false
    }
}
