/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): why a splash ad closed. */
package com.bytedance.sdk.openadsdk;

public final class CSJSplashCloseType {
    public static final int CLICK_SKIP = 1;
    public static final int COUNT_DOWN_OVER = 2;

    private CSJSplashCloseType() {
    }
}
