/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): rewarded ad load callbacks. */
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
