/*
 * Abstract React Native module that fixes the JavaScript-facing module name and declares a single
 * asynchronous location call; a concrete subclass supplies getLocation and settles its promise.
 */
package com.evdatia.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeGPSSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * Name the JavaScript side looks the module up by; renaming it breaks that lookup.
     */
    public static final String NAME = "NativeGPS";

    public NativeGPSSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public abstract void getLocation(Promise promise);

}
