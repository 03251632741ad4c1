/*
 * Loads each OPPO custom adapter through MediationHost and checks, in order, the callback names
 * recorded in calls, along with the load price, the failure code or the bid notices in StandInAd.
 * The @Before init waits for initSuccess, so every load runs on a started SDK.
 * initStartsTheSdkOnce depends on that init having used the app id oppo-app.
 */
package com.evdatia.tools.ad

import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.oppo.OppoCustomBannerAdapter
import com.evdatia.tools.ad.oppo.OppoCustomInitAdapter
import com.evdatia.tools.ad.oppo.OppoCustomInterstitialAdapter
import com.evdatia.tools.ad.oppo.OppoCustomRewardVideoAdapter
import com.heytap.msp.mobad.api.MobAdManager
import com.heytap.msp.mobad.api.ad.StandInAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OppoAdaptersTest {
    private val activity = MediationHost.activity()

    /** The mediation SDK starts the network before it loads: reward and splash ads take its context. */
    @Before
    fun initSdk() {
        val init = MediationHost.init(OppoCustomInitAdapter(), "oppo-app")
        assertTrue(ExampleHost.waitFor { "initSuccess" in init.calls })
    }

    @Test
    fun bannerLoadsWithPriceAndShows() {
        val banner = MediationHost.load(OppoCustomBannerAdapter(), "oppo-banner", activity)
        // Zero tolerance: the load price must be exactly 100.0.
        assertEquals(100.0, banner.loadPrice, 0.0)
        MediationHost.attach(activity, banner.loadedView!!)
        // The wait's result is not asserted; if the show never comes, the next check fails because
        // calls then holds only loadSuccess.
        ExampleHost.waitFor { "bannerAdShow" in banner.calls }
        assertEquals(listOf("loadSuccess", "bannerAdShow"), banner.calls)
    }

    @Test
    fun rewardShowsRewardsAndCloses() {
        val reward = MediationHost.load(OppoCustomRewardVideoAdapter(), "oppo-reward", activity)
        reward.showAd(activity)
        ExampleHost.waitFor { "rewardVideoAdShow" in reward.calls }
        // The expected list puts rewardVideoComplete and rewardVideoRewardVerify before
        // rewardVideoAdClosed, so PLAY_TIME_MS of play is run before the close tap.
        MediationHost.play(StandInAd.PLAY_TIME_MS)
        MediationHost.tap(activity, "close")
        assertEquals(
            listOf("loadSuccess", "adVideoCache", "rewardVideoAdShow", "rewardVideoComplete", "rewardVideoRewardVerify", "rewardVideoAdClosed"),
            reward.calls
        )
    }

    @Test
    fun emptySlotFailsWithOppoCode() {
        // An empty slot id is expected to fail during the load itself: calls is checked at once,
        // with no wait.
        val insert = MediationHost.load(OppoCustomInterstitialAdapter(), "", activity)
        assertEquals(listOf("loadFail"), insert.calls)
        assertEquals(StandInAd.ERROR_EMPTY_POS_ID, insert.loadFailCode)
    }

    @Test
    fun bidLossReachesOppoWithMappedReason() {
        // The price 300.9 is expected to reach OPPO as 300 in both notices, with the fraction
        // dropped. Loss reason 3 is expected as 4 with the label other. takeLast(2) leaves out
        // notices that other loads put in the class-level BID_NOTICES list.
        MediationHost.load(OppoCustomInterstitialAdapter(), "oppo-loss", activity).receiveBidResult(false, 300.9, 3, null)
        assertEquals(
            listOf("oppo-loss: setBidECPM(300)", "oppo-loss: notifyRankLoss(4, other, 300)"),
            StandInAd.BID_NOTICES.takeLast(2)
        )
    }

    /** A later init reports success at once and leaves the SDK as the first one started it. */
    @Test
    fun initStartsTheSdkOnce() {
        assertEquals(listOf("initSuccess"), MediationHost.init(OppoCustomInitAdapter(), "other-app").calls)
        assertEquals("oppo-app", MobAdManager.getInstance().appId)
    }
}
