/*
 * Drives the Honor custom adapters through MediationHost. The @Before step initializes the SDK
 * first, because Honor loads depend on it. A loaded banner is priced at BaseExpressAd.ECPM. A
 * reward ad reports its show and its close twice each. An empty slot fails with ERROR_NO_SLOT. A
 * loss at 300.9 fen with reason 2 reaches Honor as 300 and 10001. A second init with another app
 * id still reports success, but the SDK keeps the first config.
 */
package com.evdatia.tools.ad

import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.honor.HonorCustomBannerAdapter
import com.evdatia.tools.ad.honor.HonorCustomFeedAdapter
import com.evdatia.tools.ad.honor.HonorCustomInitAdapter
import com.evdatia.tools.ad.honor.HonorCustomInterstitialAdapter
import com.evdatia.tools.ad.honor.HonorCustomRewardVideoAdapter
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.api.BaseExpressAd
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HonorAdaptersTest {
    private val activity = MediationHost.activity()

    /** Honor ads load only once the SDK has been started. */
    @Before
    fun initSdk() {
        // The ids of the adapters loaded in each test come from this init.
        MediationHost.init(HonorCustomInitAdapter(), "honor-app")
    }

    @Test
    fun bannerLoadsWithPriceAndShows() {
        val banner = MediationHost.load(HonorCustomBannerAdapter(), "honor-banner", activity)
        assertEquals(BaseExpressAd.ECPM, banner.loadPrice, 0.0)
        // The banner counts as shown only once its loaded view is on screen.
        MediationHost.attach(activity, banner.loadedView!!)
        ExampleHost.waitFor { "bannerAdShow" in banner.calls }
        assertEquals(listOf("loadSuccess", "bannerAdShow"), banner.calls)
    }

    /** Honor's show reports through both the ad's AdListener and the status listener, so show and close come twice. */
    @Test
    fun rewardShowsRewardsAndCloses() {
        val reward = MediationHost.load(HonorCustomRewardVideoAdapter(), "honor-reward", activity)
        reward.showAd(activity)
        ExampleHost.waitFor { "rewardVideoAdShow" in reward.calls }
        // Playing for the full PLAY_TIME_MS earns the reward before the close.
        MediationHost.play(BaseExpressAd.PLAY_TIME_MS)
        MediationHost.tap(activity, "close")
        assertEquals(
            listOf("loadSuccess", "rewardVideoAdShow", "rewardVideoAdShow", "rewardVideoRewardVerify", "rewardVideoAdClosed", "rewardVideoAdClosed"),
            reward.calls
        )
        // The reward item passed to mediation carries an amount of 1000.
        assertEquals(1000f, reward.rewardItem.amount)
    }

    @Test
    fun emptySlotFailsWithHonorCode() {
        val insert = MediationHost.load(HonorCustomInterstitialAdapter(), "", activity)
        assertEquals(listOf("loadFail"), insert.calls)
        // The SDK's code is converted to Int to match loadFailCode.
        assertEquals(BaseExpressAd.ERROR_NO_SLOT.toInt(), insert.loadFailCode)
    }

    @Test
    fun bidLossReachesHonorWithMappedReason() {
        MediationHost.load(HonorCustomFeedAdapter(), "honor-feed", activity).receiveBidResult(false, 300.9, 2, null)
        val ad = BaseExpressAd.lastBidding
        assertEquals(false, ad.biddingWin)
        // Reason 2 becomes 10001.
        assertEquals(10001, ad.lossReason)
        // 300.9 is truncated to 300.
        assertEquals(300L, ad.winPrice)
    }

    @Test
    fun initStartsTheSdkOnce() {
        // Initializing again with another app id still reports initSuccess.
        assertEquals(listOf("initSuccess"), MediationHost.init(HonorCustomInitAdapter(), "other-app").calls)
        // The config keeps the app id from the @Before init, so the SDK was not started a second
        // time.
        assertEquals("honor-app", HnAds.get().config.appId)
    }
}
