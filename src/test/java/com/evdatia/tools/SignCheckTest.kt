package com.evdatia.tools

import android.os.Looper
import android.os.SystemClock
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A configured sign that is not the signer's MD5 stops init. */
@RunWith(RobolectricTestRunner::class)
class SignCheckTest {

    @Test
    fun wrongSignStopsInitAndSchedulesTheKill() {
        ExampleHost.start(RuntimeEnvironment.getApplication(), ExampleHost.startServer(), consent = false, sign = "0123456789abcdef0123456789abcdef")
        assertEquals("应用签名不一致，即将退出", ShadowToast.getTextOfLatestToast())
        assertThrows(IllegalStateException::class.java) { MMKV.defaultMMKV() }
        assertEquals(GromoreSdk.AdInitState.Idle, GromoreSdk.adInitState.value)
        // The kill waits on the main looper, 3 s ahead. It is not run: it would end this JVM.
        assertEquals(3000L, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis())
    }
}
