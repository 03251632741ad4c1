/*
 * Declares the native calls JavaScript may make to open settings or the store, fetch oauth info
 * and share content, leaving the bodies to a concrete subclass. Only oauthInfo returns a result,
 * through its promise, so failures inside the other calls never reach the JavaScript caller.
 */
package com.evdatia.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeOpenSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * Lookup name for the JavaScript side; it must match the name that side asks for.
     */
    public static final String NAME = "NativeOpen";

    public NativeOpenSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public abstract void openAppSetting();

    @ReactMethod
    public abstract void openGPSSetting();

    @ReactMethod
    public abstract void openStore();

    /**
     * The promise is the sole way the info gets back, so an implementation must resolve or reject
     * it on every path.
     */
    @ReactMethod
    public abstract void oauthInfo(String appId, Promise promise);

    @ReactMethod
    public abstract void shareModal(String params);

    @ReactMethod
    public abstract void shareImage(String base64, String appId, boolean isEmoji);

    @ReactMethod
    public abstract void shareWechatEmoji(String base64);

}
