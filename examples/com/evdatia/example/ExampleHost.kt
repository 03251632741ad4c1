package com.evdatia.example

import android.app.Application
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.provider.Settings
import apiserver.ApiServer
import com.evdatia.tools.ToolInit
import com.evdatia.tools.cache.AdLocalCache
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.memory.BitmapPoolType
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject
import org.mockito.MockedStatic
import org.mockito.Mockito
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import java.io.File
import java.time.Duration
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.nio.file.Files

/**
 * React Native's context as the bridge gives it to the modules. What the modules send to JS is
 * kept in [jsCalls] as (method, arguments), e.g. ("receiveEvent", [viewId, "onAdLayout", map]).
 */
open class ExampleReactContext(app: Application) : BridgeReactContext(app) {
    val jsCalls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
            jsCalls.add(method.name to (args?.toList() ?: emptyList()))
            null
        })
}

/**
 * A JS promise that prints how it settles, after [label]. (React Native's PromiseImpl builds a
 * native map to reject.)
 */
class ExamplePromise(private val label: String) : Promise {
    override fun resolve(value: Any?) = settle(value, null)
    override fun reject(code: String, message: String?) = settle(message, code)
    override fun reject(code: String, throwable: Throwable?) = settle(throwable?.message, code)
    override fun reject(code: String, message: String?, throwable: Throwable?) = settle(message, code)
    override fun reject(throwable: Throwable) = settle(throwable.message, "EUNSPECIFIED")
    override fun reject(throwable: Throwable, userInfo: WritableMap) = settle(throwable.message, "EUNSPECIFIED")
    override fun reject(code: String, userInfo: WritableMap) = settle(null, code)
    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = settle(throwable?.message, code)
    override fun reject(code: String, message: String?, userInfo: WritableMap) = settle(message, code)
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = settle(message, code)
    @Deprecated("Deprecated in React Native")
    override fun reject(message: String) = settle(message, "EUNSPECIFIED")

    private fun settle(value: Any?, code: String?) {
        println("$label -> ${code?.let { "rejected $it: $value" } ?: value}")
    }
}

/**
 * What the host app and React Native do around the library, under Robolectric: the installed
 * package's signer, the API server stand-in, Java maps for React Native's native maps, and
 * ToolInit.init as the Application calls it.
 */
object ExampleHost {

    /** Starts the API server stand-in on a free port, with the example settings and [overrides]. */
    fun startServer(overrides: Map<String, Any> = emptyMap()): ApiServer {
        val settings = JSONObject(File("stubs/apiserver/ad-config.json").readText())
        overrides.forEach { (key, value) -> settings.put(key, value) }
        val file = Files.createTempFile("ad-config", ".json")
        Files.writeString(file, settings.toString())
        return ApiServer.start(0, file)
    }

    /** React Native's maps are native; on the JVM they are Java maps. */
    fun javaMaps(): MockedStatic<Arguments> = Mockito.mockStatic(Arguments::class.java).also {
        it.`when`<WritableMap> { Arguments.createMap() }.thenAnswer { JavaOnlyMap() }
    }

    /**
     * The device and the installed package as Robolectric leaves them lack an Android id, a signer
     * and the app's launcher icon (a framework placeholder here).
     */
    fun installApp(app: Application) {
        app.applicationInfo.icon = android.R.drawable.sym_def_app_icon
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val signingInfo = SigningInfo()
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature(ExampleConfig.SIGNER_CERT)))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
    }

    /** ToolInit.init as the host's Application does it; [consent] is the privacy dialog's answer. */
    fun start(app: Application, server: ApiServer, consent: Boolean = true, sign: String = ExampleConfig.SIGNER_MD5) {
        installApp(app)
        ToolInit.init(app, ExampleConfig(server.baseUrl(), sign), ExampleSplashAdView(), ExampleVideoCustomView())
        if (consent) AdLocalCache.isPrivacyAgree = true
    }

    /**
     * Fresco started as a React Native app starts it, set for the JVM: no native memory chunks
     * (their library is Android-only), no decoding into pooled bitmaps (Robolectric ignores inBitmap).
     */
    fun startFresco(app: Application) {
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setPoolFactory(PoolFactory(PoolConfig.newBuilder().setBitmapPoolType(BitmapPoolType.DUMMY).build()))
            .apply { experiment().setPlatformDecoderOptions(PlatformDecoderOptions(true, true)) }
            .build())
    }

    /** Runs the main looper, its clock moving a frame at a time, until [done] holds, while background work goes on. */
    fun waitFor(timeoutMs: Long = 60_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
