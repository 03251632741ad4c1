package com.evdatia.tools.ad

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import com.evdatia.example.ExampleHost
import com.evdatia.example.ExampleReactContext
import com.evdatia.tools.EvdatiaToolsPackage
import com.evdatia.tools.module.NativeToolsModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The host around the ad tests: ToolInit.init with consent against the API server stand-in, an
 * activity React Native reports as current, and what JS receives (events, promise outcomes).
 */
object AdHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the library as the host app does and waits for the mediation SDK. */
    fun start(settings: Map<String, Any> = emptyMap()): ApiServer {
        val server = ExampleHost.startServer(settings)
        ExampleHost.start(app, server)
        assertTrue(ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success })
        return server
    }

    fun activity() = Robolectric.buildActivity(Activity::class.java).setup()

    /** The app goes to the background and comes back; the activity the library started, if any. */
    fun ActivityController<*>.comeBack(): Intent? {
        pause().stop().restart().resume()
        return shadowOf(app).nextStartedActivity
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The React context of the host, recording each event sent to JS. */
    class JsContext : ExampleReactContext(app) {
        val pkg = EvdatiaToolsPackage()
        val tools by lazy { pkg.getModule("NativeTools", this) as NativeToolsModule }

        /** A new activity, resumed and current for React Native. */
        fun resumed(): Activity = activity().get().also { onHostResume(it) }

        /** (view id, event name, event) in the order JS got them. */
        fun events() = jsCalls.filter { it.first == "receiveEvent" }
            .map { (_, args) -> Triple(args[0] as Int, args[1] as String, args[2] as ReadableMap) }
    }

    /**
     * Mounts the view manager [name] with [props] in [activity], as React Native does for a JS
     * element. The ad views lay themselves out on every frame; Robolectric's vsync, unless paused,
     * comes at once, so frames then come only as the clock moves (ExampleHost.waitFor, [idle]).
     */
    fun JsContext.mount(name: String, activity: Activity, vararg props: Any): ViewGroup {
        ShadowChoreographer.setPaused(true)
        val manager = pkg.getModule(name, this) as ViewManager<*, *>
        val props = ReactStylesDiffMap(JavaOnlyMap.of(*props))
        return (manager.createView(7, ThemedReactContext(this, activity), props, null, null) as ViewGroup)
            .also { activity.content().addView(it) }
    }

    fun Activity.content(): ViewGroup = findViewById(android.R.id.content)

    fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Taps the ad's control with this text (the stand-in's "×" or "Skip"). */
    fun View.tap(text: String) = all().first { (it as? TextView)?.text == text }.performClick()

    /** The bodies of the ad-event reports the server received. */
    fun ApiServer.adReports() = reports.map(::JSONObject).filter { it.getString("path") == "/api/report/ad" }
        .map { it.getJSONObject("body") }
}
