/*
 * Declares the NativeCache module as JS sees it. A subclass supplies the storage, and getName
 * returns NAME so the bridge registers the module as NativeCache.
 */
package com.evdatia.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeCacheSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "NativeCache";

    public NativeCacheSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    /**
     * Blocking and synchronous, so JS receives the value as a direct return rather than a promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract String getItem(String key);

    @ReactMethod
    public abstract void setItem(String key, String value);

    @ReactMethod
    public abstract void removeItem(String key);
}
