/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): interstitial loader; delivers one ad on the main looper, or onFailed. */
package com.hihonor.adsdk.interstitial;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;

/**
 * Loads that pass the init and slot-id checks always succeed; the Honor SDK fetches ads online and
 * may get none.
 */
public class InterstitialAdLoad {
    private final Builder b;

    InterstitialAdLoad(Builder b) {
        this.b = b;
    }

    public void loadAd() {
        BaseExpressAd.load(b.slot, c -> b.listener.onAdLoaded(new InterstitialExpressAd(c, b.slot)), b.listener::onFailed);
    }

    public static class Builder {
        private InterstitialAdLoadListener listener;
        private AdSlot slot;

        public Builder setInterstitialAdLoadListener(InterstitialAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public InterstitialAdLoad build() {
            return new InterstitialAdLoad(this);
        }
    }
}
