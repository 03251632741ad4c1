/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): banner loader; delivers one banner on the main looper, or onFailed. */
package com.hihonor.adsdk.banner.api;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;

public class BannerAdLoad {
    private final Builder b;

    BannerAdLoad(Builder b) {
        this.b = b;
    }

    public void loadAd() {
        BaseExpressAd.load(b.slot, c -> b.listener.onLoadSuccess(new BannerExpressAd(c, b.slot)), b.listener::onFailed);
    }

    public static class Builder {
        private BannerAdLoadListener listener;
        private AdSlot slot;

        public Builder setBannerAdLoadListener(BannerAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public BannerAdLoad build() {
            return new BannerAdLoad(this);
        }
    }
}
