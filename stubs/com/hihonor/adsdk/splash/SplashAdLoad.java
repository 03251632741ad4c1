/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): splash loader; delivers one ad on the main looper, or onFailed. */
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

/**
 * Loads that pass the init and slot-id checks succeed; the Honor SDK fetches splash ads online and
 * can fail.
 */
public class SplashAdLoad {
    private final Builder b;

    SplashAdLoad(Builder b) {
        this.b = b;
    }

    public void loadAd() {
        BaseExpressAd.load(b.slot, c -> b.listener.onLoadSuccess(new SplashExpressAd(c, b.slot)), b.listener::onFailed);
    }

    public static class Builder {
        private SplashAdLoadListener listener;
        private AdSlot slot;

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(this);
        }
    }
}
