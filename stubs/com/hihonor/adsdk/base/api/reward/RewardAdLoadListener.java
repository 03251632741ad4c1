/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): rewarded video load callbacks. */
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String code, String errorMsg);
}
