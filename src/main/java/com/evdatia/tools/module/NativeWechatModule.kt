/*
 * Bridges React Native JavaScript to the WeChat Open SDK on Android. Each exported method builds
 * an SDK request from a ReadableMap, sends it through the shared IWXAPI and resolves the promise
 * with the SDK's send result. registerApp must run first: it creates the api that every other call
 * checks, and it stores the appId that pay and chooseInvoice reuse. Image shares fetch bitmaps
 * through Fresco and resolve later, inside its callback, after shrinking thumbnails to a kilobyte
 * cap. Replies from the WeChat app arrive as intents, which the companion's handleIntent hands to
 * each live module to emit as WeChat_Req and WeChat_Resp events.
 */
package com.evdatia.tools.module

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evdatia.specs.NativeWechatSpec
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL

class NativeWechatModule(reactContext: ReactApplicationContext) : NativeWechatSpec(reactContext), IWXAPIEventHandler {
  /**
   * Stays null until registerApp runs, and checkApiInitialized uses that null to reject every
   * other call with NOT_REGISTERED.
   */
  private var api: IWXAPI? = null
  /**
   * Set by registerApp and copied into the requests that pay and chooseInvoice build, so those
   * requests carry the registered id without JavaScript resending it.
   */
  private var appId: String? = null

  override fun getName(): String = NAME

  override fun initialize() {
    super.initialize()
    // Joins the companion's modules list so handleIntent can route SDK reply intents to this
    // instance.
    modules.add(this)
  }

  override fun onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy()
    // Leaves the list before the api is detached, so a later handleIntent no longer reaches this
    // torn-down instance.
    modules.remove(this)
    api?.detach()
  }

    /**
     * Settles the promise itself when it rejects, so a caller must return at once on false to
     * avoid settling the same promise twice.
     */
    private fun checkApiInitialized(promise: Promise): Boolean {
        if (api == null) {
            promise.reject("NOT_REGISTERED", NOT_REGISTERED)
            return false
        }
        return true
    }
    
    override fun registerApp(appId: String, universalLink: String, promise: Promise) {
        Log.d("WECHAT_SDK", "appid: " + appId + ", link: " + universalLink)
        this.appId = appId
        // Replaces any earlier api on each call; the third argument turns on the SDK's signature
        // check.
        api = WXAPIFactory.createWXAPI(reactApplicationContext.baseContext, appId, true)
        // Resolves with the SDK's registration result, so JavaScript can see a false even though
        // the api object now exists.
        val isRegistered = api?.registerApp(appId) ?: false
        Log.d("WECHAT_SDK", "registerApp: " + isRegistered)
        promise.resolve(isRegistered)
    }

    override fun isWXAppInstalled(promise: Promise) {
        if (!checkApiInitialized(promise)) return
        promise.resolve(api?.isWXAppInstalled ?: false)
    }
    
    override fun isWXAppSupportApi(promise: Promise) {
        if (!checkApiInitialized(promise)) return
        promise.resolve(api?.wxAppSupportAPI ?: 0)
    }
    
    override fun getApiVersion(promise: Promise) {
        if (!checkApiInitialized(promise)) return
        promise.resolve(api?.wxAppSupportAPI ?: 0)
    }

    override fun openWXApp(promise: Promise) {
        if (!checkApiInitialized(promise)) return
        promise.resolve(api?.openWXApp() ?: false)
    }
    
    override fun sendAuthRequest(scope: String, state: String, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        Log.d("WECHAT_SDK", "sendAuthRequest: " + scope + ", state: " + state)
        val req = SendAuth.Req()
        req.scope = scope
        req.state = state
        // sendReq only reports whether the request was handed to the WeChat app; the auth code
        // itself arrives later through onResp as a SendAuth.Resp event.
        val code = api?.sendReq(req)
        Log.d("WECHAT_SDK", "sendAuthRequest: " + code)
        promise.resolve(code ?: false) 
    }

    // Lowers JPEG quality until the output fits maxSizeKB, then falls back to downscaling.
    private fun resizeBitmapToBytes(image: Bitmap, maxSizeKB: Int): ByteArray {
        // The stream is reused across attempts and is reset before each new compress, so it only
        // ever holds the latest encoding.
        val outputStream = ByteArrayOutputStream()
        var quality = 100
        image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        // Integer division lets up to 1023 extra bytes through: with maxSizeKB 32, a 33,791-byte
        // result counts as 32 KB and ends the loop.
        while (outputStream.toByteArray().size / 1024 > maxSizeKB) {
            outputStream.reset()
            // Quality steps 100, 92, 84 and so on down to 12 and then 4, so 4 is the lowest
            // quality tried; the next pass that is still too large downscales.
            if (quality <= 10) {
                // Scales to 280 px wide and keeps the aspect ratio, for example 1080x1920 becomes
                // 280x497, then recurses, which restarts the quality search at 100 on the smaller
                // bitmap.
                val resized = Bitmap.createScaledBitmap(image, 280, image.height * 280 / image.width, true)
                return resizeBitmapToBytes(resized, maxSizeKB)
            }
            quality -= 8
            image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        }
        return outputStream.toByteArray()
    }

    private fun loadImage(uri: Uri, callback: (Bitmap?) -> Unit) {
        val imagePipeline = Fresco.getImagePipeline()
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        // Fetches and decodes through Fresco's pipeline and cache, so the uri may be any scheme
        // Fresco accepts, not only http.
        val dataSource = imagePipeline.fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(
            object : BaseBitmapDataSubscriber() {
                // Runs on the UI thread through the immediate executor; callers use the bitmap
                // right away inside this callback and do not keep it.
                override fun onNewResultImpl(bitmap: Bitmap?) { callback(bitmap) }
                // A failed fetch is reported as a null bitmap, so callers handle load errors by
                // checking for null rather than catching an exception.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) { callback(null) }
            },
            UiThreadImmediateExecutorService.getInstance()
        )
    }

    private fun loadRawDataFromURL(urlString: String): ByteArray {
        // Blocks the calling thread for the whole download. A URL that is not http or https makes
        // this cast throw ClassCastException, which shareFile turns into FILE_LOAD_ERROR.
        val connection = URL(urlString).openConnection() as HttpURLConnection
        try {
            // Reads the whole body into memory in 2048-byte chunks; use closes the stream even
            // though the return happens inside it.
            BufferedInputStream(connection.inputStream).use { input ->
                val byteStream = ByteArrayOutputStream()
                val buffer = ByteArray(2048)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) byteStream.write(buffer, 0, read)
                return byteStream.toByteArray()
            }
        } finally {
            // Runs after the return value is computed and also when reading throws, so the
            // connection is always released.
            connection.disconnect()
        }
    }

    override fun shareText(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val textObject = WXTextObject().apply { text = data.getString("text") ?: "" }
        val msg = WXMediaMessage().apply {
            mediaObject = textObject
            description = data.getString("text") ?: ""
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "text"
            message = msg
            // A missing scene falls back to 0; every share path repeats this same default.
            scene = if (data.hasKey("scene")) data.getInt("scene") else 0
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }

    override fun shareImage(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val imageUrl = data.getString("imageUrl")
        if (imageUrl == null) { 
          promise.reject("INVALID_ARGUMENT", "imageUrl is required")
          return 
        }
        val uri = Uri.parse(imageUrl)
        // The promise stays pending until Fresco delivers or fails, so the share is only sent
        // asynchronously.
        loadImage(uri) { image ->
            if (image != null) {
                var processed = image
                // A positive maxWidth rescales to exactly that width, larger or smaller than the
                // source: 1600x1200 with maxWidth 800 gives 800x600. Zero or a negative value
                // keeps the original.
                if (data.hasKey("maxWidth")) {
                    val width = data.getInt("maxWidth")
                    if (width > 0) {
                        processed = Bitmap.createScaledBitmap(processed, width, processed.height * width / processed.width, true)
                    }
                }
                val imgObj = WXImageObject(processed)
                val msg = WXMediaMessage().apply { 
                  mediaObject = imgObj
                  // The thumbnail comes from the already scaled bitmap and is capped at THUMB_SIZE
                  // kilobytes by resizeBitmapToBytes.
                  thumbData = resizeBitmapToBytes(processed, THUMB_SIZE) 
                }
                val req = SendMessageToWX.Req().apply { 
                  transaction = "img"
                  message = msg
                  scene = if (data.hasKey("scene")) data.getInt("scene") else 0 
                }
                promise.resolve(api?.sendReq(req) ?: false)
            } else promise.reject("LOAD_FAILED", "Failed to load image")
        }
    }

    override fun shareLocalImage(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        try {
            var imageUrl = data.getString("imageUrl")
            if (imageUrl == null) { 
              promise.reject("INVALID_ARGUMENT", "imageUrl is required")
              return 
            }
            if (imageUrl.contains("file://")) imageUrl = imageUrl.substring(7)
            // Decodes synchronously on the calling thread; a missing or unreadable file throws
            // inside the try and rejects with FILE_ERROR.
            val bitmap = FileInputStream(imageUrl).use { BitmapFactory.decodeStream(it) }
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage().apply { 
              mediaObject = imgObj
              thumbData = resizeBitmapToBytes(bitmap, THUMB_SIZE) 
            }
            // Recycled only after thumbData has been computed, because a recycled bitmap can no
            // longer be compressed.
            bitmap.recycle()
            val req = SendMessageToWX.Req().apply { 
                transaction = "img"
                message = msg
                scene = if (data.hasKey("scene")) data.getInt("scene") else 0
            }
            promise.resolve(api?.sendReq(req) ?: false)
        } catch (e: Exception) { promise.reject("FILE_ERROR", e.message) }
    }

    override fun shareMusic(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val musicObj = WXMusicObject().apply {
            musicUrl = if (data.hasKey("musicUrl")) data.getString("musicUrl") else null
            musicLowBandUrl = if (data.hasKey("musicLowBandUrl")) data.getString("musicLowBandUrl") else null
            musicDataUrl = if (data.hasKey("musicDataUrl")) data.getString("musicDataUrl") else null
            musicLowBandDataUrl = if (data.hasKey("musicLowBandDataUrl")) data.getString("musicLowBandDataUrl") else null
        }
        val mediaMsg = WXMediaMessage().apply {
            mediaObject = musicObj
            title = if (data.hasKey("title")) data.getString("title") else null
            description = if (data.hasKey("description")) data.getString("description") else null
        }
        // The thumbnail is optional. A failed load still sends the share without thumbData, and
        // this same pattern repeats in shareVideo and shareWebpage.
        if (data.hasKey("thumbImageUrl")) {
            val uri = Uri.parse(data.getString("thumbImageUrl"))
            loadImage(uri) { image ->
                if (image != null) mediaMsg.thumbData = resizeBitmapToBytes(image, THUMB_SIZE)
                sendShareRequest(mediaMsg, "music", data, promise)
            }
        } else sendShareRequest(mediaMsg, "music", data, promise)
    }

    override fun shareVideo(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val videoObj = WXVideoObject().apply {
            videoUrl = if (data.hasKey("videoUrl")) data.getString("videoUrl") else null
            videoLowBandUrl = if (data.hasKey("videoLowBandUrl")) data.getString("videoLowBandUrl") else null
        }
        val mediaMsg = WXMediaMessage(videoObj).apply {
            title = if (data.hasKey("title")) data.getString("title") else null
            description = if (data.hasKey("description")) data.getString("description") else null
        }
        if (data.hasKey("thumbImageUrl")) {
            val uri = Uri.parse(data.getString("thumbImageUrl"))
            loadImage(uri) { image ->
                if (image != null) mediaMsg.thumbData = resizeBitmapToBytes(image, THUMB_SIZE)
                sendShareRequest(mediaMsg, "video", data, promise)
            }
        } else sendShareRequest(mediaMsg, "video", data, promise)
    }

    override fun shareWebpage(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val webObj = WXWebpageObject().apply { 
          webpageUrl = if (data.hasKey("webpageUrl")) data.getString("webpageUrl") else null 
        }
        val mediaMsg = WXMediaMessage(webObj).apply {
            title = if (data.hasKey("title")) data.getString("title") else null
            description = if (data.hasKey("description")) data.getString("description") else null
        }
        if (data.hasKey("thumbImageUrl")) {
            val uri = Uri.parse(data.getString("thumbImageUrl"))
            loadImage(uri) { image ->
                if (image != null) mediaMsg.thumbData = resizeBitmapToBytes(image, THUMB_SIZE)
                sendShareRequest(mediaMsg, "webpage", data, promise)
            }
        } else sendShareRequest(mediaMsg, "webpage", data, promise)
    }

    override fun shareMiniProgram(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val mpObj = WXMiniProgramObject().apply {
            webpageUrl = if (data.hasKey("webpageUrl")) data.getString("webpageUrl") else null
            miniprogramType = if (data.hasKey("miniProgramType")) data.getInt("miniProgramType") else 0
            userName = if (data.hasKey("userName")) data.getString("userName") else null
            path = if (data.hasKey("path")) data.getString("path") else null
        }
        val mediaMsg = WXMediaMessage(mpObj).apply {
            title = if (data.hasKey("title")) data.getString("title") else null
            description = if (data.hasKey("description")) data.getString("description") else null
        }
        // hdImageUrl wins over thumbImageUrl when both keys exist; an empty string counts as
        // absent and sends without a thumbnail.
        val thumbUrl =
          if (data.hasKey("hdImageUrl")) data.getString("hdImageUrl") else if (data.hasKey("thumbImageUrl"))
            data.getString("thumbImageUrl")
          else null
        if (!thumbUrl.isNullOrEmpty()) {
            val uri = Uri.parse(thumbUrl)
            loadImage(uri) { image ->
                if (image != null) mediaMsg.thumbData = resizeBitmapToBytes(image, THUMB_SIZE * 4)
                sendShareRequest(mediaMsg, "miniProgram", data, promise)
            }
        } else sendShareRequest(mediaMsg, "miniProgram", data, promise)
    }

    override fun shareFile(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        try {
            val url = data.getString("url")
            if (url == null) { 
              promise.reject("INVALID_ARGUMENT", "url is required")
              return 
            }
            // The whole file is downloaded before anything is sent, so the promise resolves only
            // after the transfer ends.
            val fileBytes = loadRawDataFromURL(url)
            val fileObj = WXFileObject().apply { fileData = fileBytes }
            val mediaMsg = WXMediaMessage().apply {
                mediaObject = fileObj
                title = data.getString("title")
            }
            val req = SendMessageToWX.Req().apply { 
              // The current time in milliseconds serves as the transaction id, unlike the fixed
              // strings the other share paths use.
              transaction = System.currentTimeMillis().toString()
              message = mediaMsg
              scene = if (data.hasKey("scene")) data.getInt("scene") else 0
            }
            promise.resolve(api?.sendReq(req) ?: false)
        } catch (e: Exception) { promise.reject("FILE_LOAD_ERROR", e.message) }
    }

    override fun shareToTimeline(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        // Forces scene 1 onto a copy of data, so any scene the caller passed is overridden.
        _share(1, data, promise)
    }

    /**
     * Chooses the share method by "type", which defaults to "text". Each target method reads its
     * scene from data, so data is copied with "scene" set to [scene]. An unknown type rejects with
     * INVALID_TYPE.
     */
    private fun _share(scene: Int, source: ReadableMap, promise: Promise) {
        val data = Arguments.createMap().apply { merge(source); putInt("scene", scene) }
        val type = if (data.hasKey("type")) data.getString("type") else "text"
        // Only these six types are routed; "file" or a local image has no branch here and falls to
        // INVALID_TYPE.
        when (type) {
            "text" -> shareText(data, promise)
            "image" -> shareImage(data, promise)
            "music" -> shareMusic(data, promise)
            "video" -> shareVideo(data, promise)
            "webpage" -> shareWebpage(data, promise)
            "miniProgram" -> shareMiniProgram(data, promise)
            else -> promise.reject("INVALID_TYPE", "Unsupported share type: $type")
        }
    }

    /**
     * The common last step of the thumbnail-loading shares, called either directly or from the
     * Fresco callback once the thumbnail is ready or has failed.
     */
    private fun sendShareRequest(msg: WXMediaMessage, transaction: String, data: ReadableMap, promise: Promise) {
        val req = SendMessageToWX.Req().apply {
            this.transaction = transaction
            this.message = msg
            this.scene = if (data.hasKey("scene")) data.getInt("scene") else 0
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }

    override fun pay(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        try {
            val req = PayReq().apply {
                // Uses the appId stored by registerApp, not a value from data.
                this.appId = this@NativeWechatModule.appId
                this.partnerId = data.getString("partnerId")
                this.prepayId = data.getString("prepayId")
                this.nonceStr = data.getString("nonceStr")
                this.timeStamp = data.getString("timeStamp")
                this.sign = data.getString("sign")
                this.extData = data.getString("extData")
                // The JavaScript key is "package", which maps to packageValue on the request.
                this.packageValue = data.getString("package")
            }
            Log.d("WECHAT_SDK", "partnerId: ${req.partnerId}")
            Log.d("WECHAT_SDK", "prepayId: ${req.prepayId}")
            Log.d("WECHAT_SDK", "nonceStr: ${req.nonceStr}")
            Log.d("WECHAT_SDK", "timeStamp: ${req.timeStamp}")
            Log.d("WECHAT_SDK", "sign: ${req.sign}")
            Log.d("WECHAT_SDK", "packageValue: ${req.packageValue}")
            Log.d("WECHAT_SDK", "extData: ${req.extData}")
            Log.d("WECHAT_SDK", "appId: ${req.appId}")
            // True only means the request was handed off; the payment outcome arrives later as a
            // PayResp event through onResp.
            promise.resolve(api?.sendReq(req) ?: false)
        } catch (e: Exception) {
            Log.e("WECHAT_SDK", "pay error: ${e.message}")
            promise.reject("PAY_ERROR", e.message)
        }
    }
    
    override fun launchMiniProgram(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = data.getString("userName")
            this.path = data.getString("path")
            // When miniProgramType is missing it falls back to 0, the same default
            // shareMiniProgram uses.
            this.miniprogramType = if (data.hasKey("miniProgramType")) data.getInt("miniProgramType") else 0
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }

    override fun openCustomerServiceChat(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val req = WXOpenCustomerServiceChat.Req().apply {
            this.corpId = data.getString("corpId")
            this.url = data.getString("url")
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }

    override fun chooseInvoice(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val req = ChooseCardFromWXCardPackage.Req().apply {
            this.appId = this@NativeWechatModule.appId
            this.cardType = "INVOICE"
            // timeStamp is read from JavaScript as a number and converted to a string for the
            // request.
            this.timeStamp = data.getInt("timeStamp").toString()
            this.nonceStr = data.getString("nonceStr")
            this.cardSign = data.getString("cardSign")
            this.signType = data.getString("signType")
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }

    override fun subscribeMessage(data: ReadableMap, promise: Promise) {
        if (!checkApiInitialized(promise)) return
        val req = SubscribeMessage.Req().apply {
            // Unlike the share methods, scene has no default here and is read directly from data.
            this.scene = data.getInt("scene")
            this.templateID = data.getString("templateId")
            this.reserved = data.getString("reserved")
        }
        promise.resolve(api?.sendReq(req) ?: false)
    }
    
    override fun onReq(req: BaseReq?) {
        // A null request is ignored. Otherwise only the numeric request type is forwarded, as a
        // string.
        req?.let {
          val map: WritableMap = Arguments.createMap()
          map.putString("type", it.type.toString())
          sendEvent("WeChat_Req", map)
        }
    }

    override fun onResp(resp: BaseResp?) {
        resp?.let {
            val map: WritableMap = Arguments.createMap()
            // errCode and errStr are present on every response event; type and its extra fields
            // are added only for the five response classes matched below.
            map.putInt("errCode", it.errCode)
            map.putString("errStr", it.errStr)
            when (it) {
                is SendAuth.Resp -> {
                    map.putString("type", "SendAuth.Resp")
                    map.putString("code", it.code)
                    map.putString("state", it.state)
                    map.putString("lang", it.lang)
                    map.putString("country", it.country)
                }
                is SendMessageToWX.Resp -> map.putString("type", "SendMessageToWX.Resp")
                is PayResp -> {
                    map.putString("type", "PayResp")
                    map.putString("returnKey", it.returnKey)
                }
                is WXLaunchMiniProgram.Resp -> {
                    map.putString("type", "WXLaunchMiniProgram.Resp")
                    map.putString("extMsg", it.extMsg)
                    map.putString("extraData", it.extMsg)
                }
                is ChooseCardFromWXCardPackage.Resp -> {
                    map.putString("type", "WXChooseInvoiceResp.Resp")
                    map.putString("cardItemList", it.cardItemList)
                }
            }
            sendEvent("WeChat_Resp", map)
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript must subscribe by these exact event names
     * to receive SDK replies.
     */
    private fun sendEvent(eventName: String, params: WritableMap) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    companion object {
        const val NAME = "NativeWechat"

        private const val INVALID_ARGUMENT = "invalid argument."
        private const val NOT_REGISTERED = "registerApp required."
        private const val INVOKE_FAILED = "WeChat API invoke returns false."
        /**
         * The thumbnail cap in kilobytes, passed as maxSizeKB to resizeBitmapToBytes.
         */
        private const val THUMB_SIZE = 32

        /**
         * Shared by every instance: initialize adds to it and onCatalystInstanceDestroy removes
         * from it, and handleIntent walks it.
         */
        private val modules = mutableListOf<NativeWechatModule>()

        /**
         * Passes each module as the event handler, so that module's onReq or onResp receives the
         * decoded reply. Modules whose api is still null are skipped.
         */
        fun handleIntent(intent: Intent) {
            modules.forEach { module ->
                module.api?.handleIntent(intent, module)
            }
        }
    }
}
