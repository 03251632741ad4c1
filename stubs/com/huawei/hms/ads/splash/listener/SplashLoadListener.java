/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): splash load callbacks. */
package com.huawei.hms.ads.splash.listener;

public interface SplashLoadListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}
