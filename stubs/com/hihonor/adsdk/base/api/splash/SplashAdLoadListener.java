/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): splash load callbacks. */
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String code, String errorMsg);
}
