/*
 * Runs NativeWechatModule, taken from EvdatiaToolsPackage, with WXAPIFactory statically mocked so
 * the IWXAPI it creates is a spy stored in api. Calls that send a request go through sent, which
 * waits for the promise, expects the SDK's false and pulls the latest sendReq argument from the
 * spy's recorded invocations, so each test can check the request the module built. Most tests call
 * register first, since the module rejects with NOT_REGISTERED before registerApp. The static mock
 * and the maps helper are closed after each test.
 */
package com.evdatia.tools.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.evdatia.example.ExampleHost
import com.evdatia.example.ExampleReactContext
import com.evdatia.tools.EvdatiaToolsPackage
import com.evdatia.tools.promise
import com.evdatia.tools.settled
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyBoolean
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * NativeWechat on the real WeChat SDK, on a host without the WeChat app: the SDK answers false, and
 * the requests it was handed are read from its api, watched by a Mockito spy.
 */
@RunWith(RobolectricTestRunner::class)
class NativeWechatTest {
    private val app = RuntimeEnvironment.getApplication()
    private val maps = ExampleHost.javaMaps()
    private val context = ExampleReactContext(app)
    /**
     * Set only inside the mocked createWXAPI, so it is initialized once the module has made its
     * api; reading it before then throws.
     */
    private lateinit var api: IWXAPI
    /**
     * CALLS_REAL_METHODS keeps the rest of WXAPIFactory real, while createWXAPI runs the real
     * method and wraps its api in a spy. This field comes ahead of wechat so the mock is active
     * before the module is created.
     */
    private val factory = Mockito.mockStatic(WXAPIFactory::class.java, Mockito.CALLS_REAL_METHODS).apply {
        `when`<IWXAPI> { WXAPIFactory.createWXAPI(any(), any(), anyBoolean()) }
            .thenAnswer { Mockito.spy(it.callRealMethod() as IWXAPI).also { spy -> api = spy } }
    }
    private val wechat = EvdatiaToolsPackage().createNativeModules(context).filterIsInstance<NativeWechatModule>().single()

    @After
    fun close() {
        maps.close()
        factory.close()
    }

    private fun register(promise: Promise = promise()) = wechat.registerApp(APP_ID, "https://example.com/app/", promise)

    /** Calls [call] with a new promise; asserts it resolved with the SDK's false; the request sent. */
    private fun sent(call: (Promise) -> Unit): BaseReq {
        val promise = promise().also(call)
        ExampleHost.waitFor { settled(promise) != null }
        assertEquals("resolve" to false, settled(promise))
        // last picks the newest sendReq, so requests sent earlier in the same test are skipped.
        return Mockito.mockingDetails(api).invocations.last { it.method.name == "sendReq" }.arguments[0] as BaseReq
    }

    @Test
    fun sdkAnswersOnceRegistered() {
        // Before registerApp, calls are expected to reject with NOT_REGISTERED.
        assertEquals("reject" to "NOT_REGISTERED", settled(promise().also(wechat::isWXAppInstalled)))
        val calls = listOf(::register, wechat::isWXAppInstalled, wechat::isWXAppSupportApi, wechat::getApiVersion, wechat::openWXApp)
        // The calls run in list order, register first. On this host register, isWXAppInstalled and
        // openWXApp resolve false, while isWXAppSupportApi and getApiVersion resolve 0.
        assertEquals(listOf(false, false, 0, 0, false).map { "resolve" to it }, calls.map { settled(promise().also(it)) })
    }

    @Test
    fun authResponseReachesJs() {
        register()
        wechat.initialize() // as React Native does with a module it creates
        (sent { wechat.sendAuthRequest("snsapi_userinfo", "login-1", it) } as SendAuth.Req).let {
            // The request carries the scope and state exactly as passed.
            assertEquals("snsapi_userinfo" to "login-1", it.scope to it.state)
        }
        // WeChat answers through the SDK's channel: an intent to the app's WXEntryActivity.
        val resp = SendAuth.Resp().apply { code = "code-1"; state = "login-1" }
        // The response goes to this app's own package with the SDK's message token in its bundle;
        // the activity Robolectric records as started is then handed to handleIntent.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            bundle = Bundle().also { resp.toBundle(it) }
                .apply { putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG) }
        })
        NativeWechatModule.handleIntent(shadowOf(app).nextStartedActivity)
        // single fails unless exactly one emit call reached JS; its arguments are the event name
        // and its data.
        val (name, data) = context.jsCalls.single { it.first == "emit" }.second
        assertEquals("WeChat_Resp", name)
        (data as ReadableMap).let {
            assertEquals(listOf("SendAuth.Resp", "code-1", "login-1"), listOf("type", "code", "state").map(it::getString))
            // errCode was never set on the Resp, so it stays at the int default 0.
            assertEquals(0, it.getInt("errCode"))
        }
    }

    @Test
    fun sharesAreBuiltFromTheMap() {
        register()
        (sent { wechat.shareText(JavaOnlyMap.of("text", "hello"), it) } as SendMessageToWX.Req).let {
            assertEquals("hello", (it.message.mediaObject as WXTextObject).text)
            // With no scene in the map, the share is expected to go to the chat session.
            assertEquals(SendMessageToWX.Req.WXSceneSession, it.scene)
        }
        val timeline = sent { wechat.shareToTimeline(JavaOnlyMap.of("text", "hello"), it) } as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene)
        // An empty map is expected to make shareImage reject with INVALID_ARGUMENT.
        assertEquals("reject" to "INVALID_ARGUMENT", settled(promise().also { wechat.shareImage(JavaOnlyMap(), it) }))
        // The timeline is expected to refuse the type sticker with INVALID_TYPE.
        assertEquals("reject" to "INVALID_TYPE",
            settled(promise().also { wechat.shareToTimeline(JavaOnlyMap.of("type", "sticker"), it) }))
    }

    @Test
    fun shareImageLoadsTheImageThroughFresco() {
        // Fresco is started first, since the image is loaded through it.
        ExampleHost.startFresco(app)
        register()
        val image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val file = File.createTempFile("share", ".png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // A 600x400 image with maxWidth 300 is expected to be sent at 300x200, keeping the 3:2
        // ratio.
        val req = sent { wechat.shareImage(JavaOnlyMap.of("imageUrl", Uri.fromFile(file).toString(), "maxWidth", 300.0), it) }
        val shared = (req as SendMessageToWX.Req).message
        val data = (shared.mediaObject as WXImageObject).imageData
        assertEquals(300 to 200, BitmapFactory.decodeByteArray(data, 0, data.size).run { width to height })
        // The thumbnail must be non-empty and at most 32 KiB, that is 32768 bytes.
        assertTrue(shared.thumbData.size in 1..32 * 1024)
    }

    @Test
    fun payAndMoreAreSent() {
        register()
        val pay = sent { wechat.pay(JavaOnlyMap.of("partnerId", "1900000109", "prepayId", "wx2014", "nonceStr", "n1",
            "timeStamp", "1412000000", "sign", "s1", "package", "Sign=WXPay", "extData", "e1"), it) } as PayReq
        // appId comes from the registered APP_ID, not the map, and the map's package key lands in
        // packageValue.
        assertEquals(listOf(APP_ID, "wx2014", "Sign=WXPay"), listOf(pay.appId, pay.prepayId, pay.packageValue))
        val mini = sent { wechat.launchMiniProgram(JavaOnlyMap.of("userName", "gh_1", "path", "pages/a", "miniProgramType", 2.0), it) }
        // miniProgramType arrives as the JS number 2.0 and is expected as the int 2.
        assertEquals(listOf("gh_1", "pages/a", 2), (mini as WXLaunchMiniProgram.Req).run { listOf(userName, path, miniprogramType) })
        val chat = sent { wechat.openCustomerServiceChat(JavaOnlyMap.of("corpId", "ww1", "url", "https://work.weixin.qq.com/kfid/k1"), it) }
        assertEquals("ww1", (chat as WXOpenCustomerServiceChat.Req).corpId)
        val invoice = sent { wechat.chooseInvoice(JavaOnlyMap.of("timeStamp", 1700000000.0, "nonceStr", "n2", "cardSign", "c1", "signType", "SHA1"), it) }
        // The timeStamp 1700000000.0 is expected as the string 1700000000, with no decimal part.
        // cardType is INVOICE, and appId is the registered one.
        assertEquals(listOf(APP_ID, "INVOICE", "1700000000"), (invoice as ChooseCardFromWXCardPackage.Req).run { listOf(appId, cardType, timeStamp) })
        val subscribe = sent { wechat.subscribeMessage(JavaOnlyMap.of("scene", 1000.0, "templateId", "t1", "reserved", "r1"), it) }
        // scene 1000.0 is expected as the int 1000, and templateId as templateID.
        assertEquals(1000 to "t1", (subscribe as SubscribeMessage.Req).run { scene to templateID })
    }

    companion object {
        /**
         * Registered by register; pay and chooseInvoice are expected to carry it back as appId.
         */
        const val APP_ID = "wx0123456789abcdef"
    }
}
