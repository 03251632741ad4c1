package com.evdatia.tools.ad

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.evdatia.example.ExampleHost
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The mediation SDK's part around the custom adapters: the library started by the host app (once
 * per test class), init and load as the SDK calls them, and the screen the ads show on.
 */
object MediationHost {
    private var started = false

    private fun start() {
        if (!started) ExampleHost.start(RuntimeEnvironment.getApplication(), ExampleHost.startServer())
        started = true
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun <T : MediationCustomInitLoader> init(adapter: T, appId: String): T {
        start()
        adapter.initializeADN(RuntimeEnvironment.getApplication(), MediationCustomInitConfig(appId, "key"), null)
        return adapter
    }

    /** Loads a slot (sub type 3, client bidding unless [bidding] says otherwise) and waits for the answer. */
    fun <T : MediationCustomBaseLoader> load(
        adapter: T, slotId: String, context: Context, bidding: Int = 1, adSlot: AdSlot = AdSlot.Builder().build()
    ): T {
        start()
        adapter.requestLoad(context, adSlot, MediationCustomServiceConfig(slotId, 3, bidding))
        assertTrue(ExampleHost.waitFor { adapter.calls.any { it == "loadSuccess" || it == "loadFail" } })
        return adapter
    }

    /** Puts [view] on the activity's screen. */
    fun attach(activity: Activity, view: View) {
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
    }

    /** Taps the placeholder part tagged [tag] ("AD", "close") on the activity's screen. */
    fun tap(activity: Activity, tag: String) {
        activity.window.decorView.findViewWithTag<View>(tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets a full-screen ad play for [ms]. */
    fun play(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
