/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): interstitial load callbacks. */
package com.hihonor.adsdk.base.api.interstitial;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialExpressAd ad);

    void onFailed(String code, String errorMsg);
}
