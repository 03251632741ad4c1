/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): splash display callbacks. */
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdClick() {
    }

    public void onAdShowed() {
    }
}
