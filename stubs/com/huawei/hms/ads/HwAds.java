/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): SDK entry; the plain ads need no set-up. */
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private HwAds() {
    }

    /** The plain ads need no set-up: nothing to do. */
    public static void init(Context context) {
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }
}
