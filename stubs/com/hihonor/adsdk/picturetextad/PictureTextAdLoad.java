/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): picture-text (feed) loader; delivers a list of one ad on the main looper, or onFailed. */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.Collections;

/**
 * Delivers a one-ad list after the init and slot-id checks; the Honor SDK fetches ads online and
 * may get none.
 */
public class PictureTextAdLoad {
    private final Builder b;

    PictureTextAdLoad(Builder b) {
        this.b = b;
    }

    public void loadAd() {
        BaseExpressAd.load(b.slot,
                c -> b.listener.onAdLoaded(Collections.singletonList(new PictureTextExpressAd(c, b.slot))),
                b.listener::onFailed);
    }

    public static class Builder {
        private PictureTextAdLoadListener listener;
        private AdSlot slot;

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
