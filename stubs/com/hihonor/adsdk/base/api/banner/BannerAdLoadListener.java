/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): banner load callbacks. */
package com.hihonor.adsdk.base.api.banner;

public interface BannerAdLoadListener {
    void onLoadSuccess(BannerExpressAd ad);

    void onFailed(String code, String errorMsg);
}
