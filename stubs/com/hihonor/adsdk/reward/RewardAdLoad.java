/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): rewarded video loader; delivers one ad on the main looper, or onFailed. */
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

/**
 * Loads that pass the init and slot-id checks succeed; the Honor SDK fetches videos online and may
 * get none.
 */
public class RewardAdLoad {
    private final Builder b;

    RewardAdLoad(Builder b) {
        this.b = b;
    }

    public void loadAd() {
        BaseExpressAd.load(b.slot, c -> b.listener.onLoadSuccess(new RewardExpressAd(c, b.slot)), b.listener::onFailed);
    }

    public static class Builder {
        private RewardAdLoadListener listener;
        private AdSlot slot;

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public RewardAdLoad build() {
            return new RewardAdLoad(this);
        }
    }
}
