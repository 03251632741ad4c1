/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom reward video adapter;
 * rewardItem keeps the last reward reported. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

/**
 * Each call... method here only records its event, and the verify call also keeps the reward item;
 * the real SDK passes these events on to the mediation.
 */
public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public volatile MediationRewardItem rewardItem;

    public abstract void showAd(Activity activity);

    public void callAdVideoCache() { record("adVideoCache"); }
    public void callRewardVideoAdShow() { record("rewardVideoAdShow"); }
    public void callRewardVideoAdClick() { record("rewardVideoAdClick"); }
    public void callRewardVideoAdClosed() { record("rewardVideoAdClosed"); }
    public void callRewardVideoComplete() { record("rewardVideoComplete"); }
    public void callRewardVideoSkippedVideo() { record("rewardVideoSkippedVideo"); }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        rewardItem = item;
        record("rewardVideoRewardVerify");
    }
}
