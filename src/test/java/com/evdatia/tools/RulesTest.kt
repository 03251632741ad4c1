/*
 * Checks the rules behind the start-up, splash, insert and report decisions by writing values into
 * the caches and reading what the helpers derive, without starting the host. MMKV is initialised
 * before each test so the cache delegates have a store. The tests cover delegate defaults and the
 * privacy observer, the privacy block for each device flag, the splash interval and count, and the
 * insert rate by quality. They also cover the cpm threshold for the active report and the input
 * order of the SHA-1 sign.
 */
package com.evdatia.tools

import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.ad.GromoreSdk.AdInitState
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.ReportBehaviorCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.model.AdConfigBean
import com.evdatia.tools.utils.CommonUtils
import com.evdatia.tools.utils.cache.CacheFactory
import com.evdatia.tools.utils.cache.boolCacheWithDefault
import com.evdatia.tools.utils.network.Result
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest

/** The rules the start-up, splash, insert and report jobs rest on, on the caches as init leaves them. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private object Probe {
        /**
         * The delegate uses its own named store with default true, so a default other than false
         * can be checked apart from the library's caches.
         */
        var flag by boolCacheWithDefault(true) { CacheFactory.createCache("probe") }
    }

    @Before
    fun caches() {
        MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelError)
    }

    @Test
    fun cacheDelegatesDefaultsAndObservers() {
        // Keys never written read back as each delegate's default: empty string, 0, 0L and false.
        assertEquals(listOf("", 0, 0L, false), listOf(UserInfoCache.birthday, UserInfoCache.gender, UserInfoCache.loginType, AdConfigCache.isVip))
        assertTrue(Probe.flag)
        Probe.flag = false
        assertFalse(Probe.flag)
        // observableBoolCache: false until set, and the privacy flow hears the new value.
        assertFalse(AdLocalCache.isPrivacyAgree || AdLocalCache.privacyAgreeFlow.value)
        AdLocalCache.isPrivacyAgree = true
        assertTrue(AdLocalCache.isPrivacyAgree && AdLocalCache.privacyAgreeFlow.value)
    }

    @Test
    fun privacyBlockOnEachFlag() {
        val flagged = listOf(AdConfigBean(isBlack = true), AdConfigBean(isAudit = true), AdConfigBean(isCompliant = true))
        assertEquals(List(3) { AdInitState.BlockedByPrivacyDialog }, flagged.map {
            // Resetting to Idle first makes each row show the outcome of its own flag, not the
            // previous row's.
            GromoreSdk.setAdInitState(AdInitState.Idle)
            AdConfigCache.update(it)
            // The pair holds consent first, then the config result; consent false means any single
            // flag must block.
            runBlocking { handlePrivacyState(false to Result.Success(it)) }
            GromoreSdk.adInitState.value
        })
    }

    @Test
    fun splashAdIntervalAndCount() {
        AdConfigCache.update(AdConfigBean(splashTimeLimit = 30, splashCount = 3, blackSplashCount = 1))
        // With a 30 s limit, a show exactly 30 s ago is allowed and one 25 s ago is not, so the
        // limit is inclusive.
        AdLocalCache.splashAdShowTime = System.currentTimeMillis() - 30_000
        assertTrue(AdLocalCache.canShowSplashAd())
        AdLocalCache.splashAdShowTime = System.currentTimeMillis() - 25_000
        assertFalse(AdLocalCache.canShowSplashAd())
        // An unflagged device gets splashCount, which is 3.
        assertEquals(3, AdLocalCache.getSplashAdCount())
        val flagged = listOf(AdConfigBean(isBlack = true), AdConfigBean(isAudit = true), AdConfigBean(isCompliant = true))
        assertEquals(listOf(1, 1, 1), flagged.map {
            // Any one of the three flags switches the count to blackSplashCount, which is 1.
            AdConfigCache.update(it.copy(splashCount = 3, blackSplashCount = 1))
            AdLocalCache.getSplashAdCount()
        })
    }

    @Test
    fun insertPopupRateFollowsQuality() {
        AdConfigCache.update(AdConfigBean(isQuality = true, insertPopupRate = 0.8f, insertLowPopupRate = 0.3f))
        assertEquals(0.8f, AdLocalCache.insertPopupRate())
        // Changing only the cached quality flag after the update switches to the low rate, so the
        // flag is read on each call.
        AdLocalCache.isQuality = false
        assertEquals(0.3f, AdLocalCache.insertPopupRate())
    }

    @Test
    fun activeReportWaitsForDelayCpm() {
        AdConfigCache.update(AdConfigBean(delayCpm = 80))
        // 79 is below delayCpm 80, so there is no report; 80 meets it, so the threshold is
        // inclusive.
        AdLocalCache.totalCpm = 79
        assertFalse(ReportBehaviorCache.canReportActive())
        AdLocalCache.totalCpm = 80
        assertTrue(ReportBehaviorCache.canReportActive())
    }

    /** Empty strings dropped, the rest with the key and the timestamp sorted as text and joined. */
    @Test
    fun sha1ArraySignsSortedInputsKeyAndTimestamp() {
        // The empty string is dropped, and digits sort before letters, so the signed text is the
        // timestamp followed by a, b and k.
        val (sign, timestamp) = CommonUtils.sha1Array(arrayOf("b", "", "a"), "k")
        val expected = MessageDigest.getInstance("SHA-1").digest("${timestamp}abk".toByteArray())
        // The sign is compared as lowercase hex, two digits per byte.
        assertEquals(expected.joinToString("") { "%02x".format(it) }, sign)
    }
}
