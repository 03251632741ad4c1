/*
 * Checks one fresh start-up against a server that marks the device as audited, with no consent
 * recorded. Ad init must stop at BlockedByPrivacyDialog without starting the ad SDK. Recording
 * consent later must carry init on to Success with the SDK ready.
 */
package com.evdatia.tools

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.ad.GromoreSdk.AdInitState
import com.evdatia.tools.cache.AdLocalCache
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Without consent an audited device waits for the privacy dialog; consent lets init run. */
@RunWith(RobolectricTestRunner::class)
class PrivacyGateTest {

    @Test
    fun consentLiftsThePrivacyBlock() {
        ExampleHost.start(RuntimeEnvironment.getApplication(), ExampleHost.startServer(mapOf("is_audit" to true)), consent = false)
        assertTrue(ExampleHost.waitFor { GromoreSdk.adInitState.value == AdInitState.BlockedByPrivacyDialog })
        assertFalse(TTAdSdk.isSdkReady())
        // Only the cached flag changes and nothing restarts, so init resumes from the flag change
        // alone.
        AdLocalCache.isPrivacyAgree = true
        assertTrue(ExampleHost.waitFor { GromoreSdk.adInitState.value == AdInitState.Success })
        assertTrue(TTAdSdk.isSdkReady())
    }
}
