/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): ad load and event callbacks. */
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
