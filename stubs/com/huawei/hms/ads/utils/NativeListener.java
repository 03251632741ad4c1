/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): native ad impression and click callbacks. */
package com.huawei.hms.ads.utils;

public class NativeListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
