/*
 * Declares the asynchronous calls JavaScript makes into the messaging SDK: app checks,
 * registration, authorization, payment, invoices, mini programs, customer service, subscriptions,
 * and sharing of images, text, music, video, web pages, files and mini programs. A concrete
 * subclass implements them. Every one takes a Promise as its last argument, which is the only
 * channel back to JavaScript.
 */
package com.evdatia.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeWechatSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * Lookup name for the JavaScript side; it must match the name that side asks for.
     */
    public static final String NAME = "NativeWechat";

    public NativeWechatSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public abstract void getApiVersion(Promise promise);

    @ReactMethod
    public abstract void isWXAppInstalled(Promise promise);

    @ReactMethod
    public abstract void isWXAppSupportApi(Promise promise);

    @ReactMethod
    public abstract void openWXApp(Promise promise);

    @ReactMethod
    public abstract void registerApp(String appId, String universalLink, Promise promise);

    /**
     * Scope and state arrive as plain strings; any authorization result can only come back through
     * the promise.
     */
    @ReactMethod
    public abstract void sendAuthRequest(String scope, String state, Promise promise);

    /**
     * Map-based calls receive a ReadableMap whose keys the implementation reads; this spec fixes
     * no key set.
     */
    @ReactMethod
    public abstract void openCustomerServiceChat(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void subscribeMessage(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void pay(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void chooseInvoice(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void launchMiniProgram(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareImage(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareLocalImage(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareText(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareMusic(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareVideo(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareWebpage(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareMiniProgram(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void shareToTimeline(ReadableMap params, Promise promise);

    /**
     * As with the other share calls, the promise must be settled on every path or the awaiting
     * JavaScript never continues.
     */
    @ReactMethod
    public abstract void shareFile(ReadableMap params, Promise promise);

}
