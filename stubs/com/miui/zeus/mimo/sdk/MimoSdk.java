/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): SDK entry; init reports success on the main looper. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MimoSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static volatile boolean personalizedAdEnabled, debugOn;

    private MimoSdk() {
    }

    public static void init(Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
