/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): entry to the ad loaders. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The real SDK asks for its optional runtime permissions here; the placeholder ads need none. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
