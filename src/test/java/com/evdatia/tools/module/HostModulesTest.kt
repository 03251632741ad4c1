/*
 * Builds a started host for each test: a local server handed to ExampleHost.start, a set-up
 * Activity, and a BridgeReactContext resumed on it. NativeGPSModule and NativeOpenModule are then
 * taken from the modules EvdatiaToolsPackage creates. Location tests drive the shadow
 * LocationManager and advance the main looper by hand, so promises settle only when the looper
 * runs. Share tests read the last ShareAction recorded, and the AppIcon test asks the package for
 * its view managers. After each test, the maps helper is closed and that test's server is stopped.
 */
package com.evdatia.tools.module

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import com.evdatia.example.ExampleHost
import com.evdatia.tools.EvdatiaToolsPackage
import com.evdatia.tools.promise
import com.evdatia.tools.settled
import com.evdatia.tools.cache.UserInfoCache
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ThemedReactContext
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMEmoji
import com.umeng.socialize.media.UMImage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** NativeGPS, NativeOpen and the AppIcon view, as the package gives them, on a started host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the watermark is text: only native graphics draw it
class HostModulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val maps = ExampleHost.javaMaps()
    /**
     * Property initializers run in order, so the host is started with this server before the
     * activity, context and modules below are built.
     */
    private val server = ExampleHost.startServer().also { ExampleHost.start(app, it) }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * onHostResume makes the activity the context's current one; openStore is expected to start
     * from it, and the share panel to carry it.
     */
    private val context = BridgeReactContext(app).apply { onHostResume(activity) }
    private val modules = EvdatiaToolsPackage().createNativeModules(context)
    /**
     * single() fails unless the package creates exactly one module of this type.
     */
    private val gps = modules.filterIsInstance<NativeGPSModule>().single()
    private val open = modules.filterIsInstance<NativeOpenModule>().single()
    private val location = shadowOf(app.getSystemService(LocationManager::class.java))
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @After
    fun stop() {
        maps.close()
        server.stop()
    }

    @Test
    fun getLocationResolvesAFreshFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true) // GPS is on too, and stays silent
        val promise = promise()
        gps.getLocation(promise)
        // settled gives null while the promise is pending: with no fix yet, getLocation has not
        // answered.
        assertNull(settled(promise))
        location.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
        mainLooper.idleFor(Duration.ofSeconds(11)) // past the timeout: settled once only
        assertEquals("resolve" to JavaOnlyMap.of("latitude", 31.23, "longitude", 121.47), settled(promise))
    }

    @Test
    fun getLocationRejectsWithItsCode() {
        // Each call sees the state at the moment it is made. No permission yet gives
        // PERMISSION_DENIED. Coarse permission with location off gives LOCATION_DISABLED. Location
        // on with no fix ever simulated gives NO_LOCATION once the 11 seconds pass.
        val denied = promise().also(gps::getLocation)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        location.setLocationEnabled(false)
        val disabled = promise().also(gps::getLocation)
        location.setLocationEnabled(true)
        val noFix = promise().also(gps::getLocation)
        mainLooper.idleFor(Duration.ofSeconds(11))
        assertEquals(
            listOf("reject" to "PERMISSION_DENIED", "reject" to "LOCATION_DISABLED", "reject" to "NO_LOCATION"),
            listOf(denied, disabled, noFix).map(::settled)
        )
    }

    @Test
    fun openStartsSettingsAndStore() {
        open.openAppSetting()
        // nextStartedActivity takes intents off the queue one at a time, so each read sees the
        // next intent; settings are read from the application and the store from the activity.
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:${app.packageName}", it.dataString)
        }
        open.openGPSSetting()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        open.openStore()
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun sharesReachUmeng() {
        val url = "https://example.com/share.gif"
        open.shareModal(url)
        ShareAction.getLastShare().let {
            assertTrue(it.isPanel)
            assertEquals("hello", it.text)
            // The panel is expected to list exactly these three platforms, in this order.
            assertArrayEquals(arrayOf(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN), it.displayList)
            assertSame(activity, it.activity)
        }
        open.shareWechatEmoji(url)
        ShareAction.getLastShare().let {
            // The emoji share goes to WeChat directly, with the url used for both the emoji and
            // its thumbnail.
            assertEquals(SHARE_MEDIA.WEIXIN, it.platform)
            assertEquals(url, (it.media as UMEmoji).url)
            assertEquals(url, it.media.thumb.url)
        }
        open.shareImage("weixin_circle", url, false)
        ShareAction.getLastShare().let {
            // The name weixin_circle is expected to map to WEIXIN_CIRCLE and to share without the
            // panel.
            assertFalse(it.isPanel)
            assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, it.platform)
            assertEquals(url, (it.media as UMImage).url)
        }
    }

    @Test
    fun shareImageWithMarkSharesTheWatermarkedImage() {
        // The marked share is only tried once UserInfoCache holds a user id from the started host.
        assertTrue(ExampleHost.waitFor { UserInfoCache.userId.isNotEmpty() })
        // A plain white 400x300 image: the watermark must change its pixels but not its size.
        val source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val file = File.createTempFile("share", ".png").apply { outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val before = ShareAction.getLastShare()
        open.shareImage("weixin", file.toURI().toString(), true)
        // The marked share finishes later, so the test waits until the last share is a new object.
        assertTrue(ExampleHost.waitFor { ShareAction.getLastShare() !== before })
        val shared = (ShareAction.getLastShare().media as UMImage).bitmap
        assertEquals(400 to 300, shared.width to shared.height)
        assertFalse(shared.sameAs(source))
    }

    @Test
    fun oauthInfoSettlesFromThePlatformAnswer() {
        val weixin = promise().also { open.oauthInfo("weixin", it) }
        // wechat, unlike weixin, is expected to be refused, rejecting with OAUTH_ERROR.
        val unknown = promise().also { open.oauthInfo("wechat", it) }
        // Both promises settle only once the main looper runs.
        mainLooper.idle()
        val (how, info) = settled(weixin)!!
        assertEquals("resolve", how)
        // Only the keys are compared, since the values come from the platform's answer.
        assertEquals(setOf("uid", "name", "accessToken"), (info as ReadableMap).toHashMap().keys)
        assertEquals("reject" to "OAUTH_ERROR", settled(unknown))
    }

    @Test
    fun appIconShowsTheLauncherIcon() {
        val manager = EvdatiaToolsPackage().createViewManagers(context).filterIsInstance<AppIconManager>().single()
        // A ThemedReactContext over the bridge context and the activity is all createView gets
        // here, with view id 1 and null props and state.
        val view = manager.createView(1, ThemedReactContext(context, activity, null, -1), null, null, JSResponderHandler())
        // The shadow's createdFromResId tells which resource the drawable was built from.
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf((view as ImageView).drawable).createdFromResId)
    }
}
