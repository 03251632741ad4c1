/*
 * Tests the React Native modules that EvdatiaToolsPackage returns, after a single start-up run
 * without consent. The lazy companion value starts the host and a stub server once and waits for
 * ad init to reach Success. Each test's @Before only touches that value, so whichever test runs
 * first pays for the start-up. The tests cover the user info round trip and the token rule, the
 * request headers before and after consent, and the string cache shared between module instances.
 * They also check that both packages register the same module and view manager names.
 */
package com.evdatia.tools

import com.evdatia.example.ExampleConfig
import com.evdatia.example.ExampleHost
import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.cache.AdLocalCache
import com.evdatia.tools.cache.UserInfoCache
import com.evdatia.tools.module.NativeCacheModule
import com.evdatia.tools.module.NativeToolsModule
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The modules as the package registers them, after one start-up without consent (no flags: init runs). */
@RunWith(RobolectricTestRunner::class)
class NativeModulesTest {

    companion object {
        private val started by lazy {
            ExampleHost.start(RuntimeEnvironment.getApplication(), ExampleHost.startServer(), consent = false)
            // If waitFor returns false, check throws, and the lazy start-up fails every test in
            // the class.
            check(ExampleHost.waitFor { GromoreSdk.adInitState.value == GromoreSdk.AdInitState.Success })
        }
    }

    private val context = BridgeReactContext(RuntimeEnvironment.getApplication())

    /**
     * Each call makes a new package and a new module instance on the same context.
     */
    private fun module(name: String) = EvdatiaToolsPackage().getModule(name, context)

    @Before
    fun start() {
        started
    }

    /** setUserInfo then getUserInfo; an empty or null token keeps the stored one. */
    @Test
    fun userInfoRoundTrip() {
        val tools = module("NativeTools") as NativeToolsModule
        // login_type is passed as a Double, the way JS numbers arrive, and is read back as the
        // Long 2.
        val user = JavaOnlyMap.of("uuid", "u-42", "login_type", 2.0, "avatar", "a.png", "nickname", "Ann", "token", "t-42")
        // The first write stores token t-42. The second write, with an empty token, and the third,
        // with a null token, must leave it as it is, which the final assertion checks.
        tools.setUserInfo(user)
        user.putString("token", "")
        tools.setUserInfo(user)
        user.putNull("token")
        tools.setUserInfo(user)
        ExampleHost.javaMaps().use {
            val info = tools.getUserInfo()
            assertEquals(
                listOf("u-42", "Ann", "a.png", 2L),
                listOf(info.getString("uuid"), info.getString("nickname"), info.getString("avatar"), info.getLong("login_type"))
            )
        }
        assertEquals("t-42", UserInfoCache.token)
    }

    /** The headers carry the device's ids only once consent is recorded. */
    @Test
    fun headersAddDeviceIdsAfterConsent() {
        val tools = module("NativeTools") as NativeToolsModule
        val ids = listOf("Oaid", "User-Agent", "Android-Id")
        ExampleHost.javaMaps().use {
            val before = tools.getHeaders()
            assertEquals("evdatia-example", before.getString("Project-Code"))
            assertEquals(AdLocalCache.deviceNo, before.getString("Device-No"))
            // Before consent, none of the three device-id headers is present.
            assertEquals(listOf(false, false, false), ids.map(before::hasKey))
            // Setting the cached consent flag alone, with no restart, is enough for the next
            // getHeaders call to add them.
            AdLocalCache.isPrivacyAgree = true
            val after = tools.getHeaders()
            assertEquals(
                listOf(AdLocalCache.oaid, AdLocalCache.userAgent, "9774d56d682e549c"),
                ids.map(after::getString)
            )
            assertFalse(AdLocalCache.oaid.isEmpty())
        }
        assertEquals(ExampleConfig.SIGNER_MD5, tools.getAppSign())
    }

    /** JS writes, reads and removes a string in the native cache, seen by any module instance. */
    @Test
    fun nativeCacheKeepsStrings() {
        (module("NativeCache") as NativeCacheModule).setItem("theme", "dark")
        // A second, separate instance reads the value the first one wrote, so the stored value
        // does not live in the module object.
        val cache = module("NativeCache") as NativeCacheModule
        assertEquals("dark", cache.getItem("theme"))
        cache.removeItem("theme")
        // A removed key reads back as the empty string, not null.
        assertEquals("", cache.getItem("theme"))
    }

    /** Every registered name gives its module or view manager, in both packages. */
    @Test
    fun packagesRegisterEveryName() {
        val modules = setOf("NativeTools", "NativeCache", "NativeGPS", "NativeOpen", "NativeWechat")
        for (pkg in listOf<BaseReactPackage>(EvdatiaToolsPackage(), ToolsPackage())) {
            val infos = pkg.getReactModuleInfoProvider().getReactModuleInfos()
            // The info provider lists five native modules and the two ad views, seven names in
            // all.
            assertEquals(modules + setOf("FeedAd", "BannerAd"), infos.keys)
            // Each listed name must build a module whose own name equals the key.
            infos.forEach { (key, info) -> assertEquals(key, pkg.getModule(info.name(), context)!!.name) }
            // An unknown name gives null rather than throwing.
            assertNull(pkg.getModule("NativeNone", context))
            assertEquals(modules, pkg.createNativeModules(context).map { it.name }.toSet())
            // createViewManagers also returns AppIcon, which the info provider does not list, and
            // the order must match exactly.
            assertEquals(listOf("FeedAd", "BannerAd", "AppIcon"), pkg.createViewManagers(context).map { it.name })
        }
    }
}
