/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): splash show/dismiss callbacks. */
package com.huawei.hms.ads.splash.listener;

public interface SplashListener {
    void onAdShowStart();

    void onAdError(int errorCode);

    void onAdDismissed();
}
