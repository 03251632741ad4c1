/*
 * Declares the native calls JavaScript makes for user info, app flags and ads, leaving the bodies
 * to a concrete subclass. Eight getters are blocking synchronous methods that hand their value
 * straight back, while setUserInfo and checkVip return nothing and the two ad calls answer through
 * a promise.
 */
package com.evdatia.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeToolsSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * Lookup name for the JavaScript side; it must match the name that side asks for.
     */
    public static final String NAME = "NativeTools";

    public NativeToolsSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    /**
     * JavaScript waits on this call and receives the map as its return value, so the subclass must
     * return quickly or the JavaScript thread stalls.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getUserInfo();

    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract String getAppSign();

    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getHeaders();

    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean getIsBlack();

    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean getIsAudit();
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean getIsCompliant();
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean getIsQuality();
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean getIsAdClose();

    /**
     * Fire-and-forget: nothing comes back, so JavaScript cannot tell whether the info was stored.
     */
    @ReactMethod
    public abstract void setUserInfo(ReadableMap param);

    @ReactMethod
    public abstract void checkVip(boolean silent, String url);

    /**
     * The ad outcome reaches JavaScript only through this promise, so it must be resolved or
     * rejected on every path.
     */
    @ReactMethod
    public abstract void showInsertAd(String adId, Promise promise);

    @ReactMethod
    public abstract void showVideoAd(String adId, Promise promise);

}
