/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): native ad loader; delivers one large-image ad (type 3)
   on the main looper, or onAdFailed for an empty ad id. */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInAd;

public class NativeAdLoader {
    private final Builder builder;

    NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Here the AdParam and any configuration passed to setNativeAdOptions are ignored, unlike the
     * real SDK, which sends them with the request; every ad comes back as creative type 3.
     */
    public void loadAd(AdParam param) {
        StandInAd.post(() -> {
            String adId = builder.adId;
            if (adId == null || adId.isEmpty()) {
                builder.adListener.onAdFailed(StandInAd.ERROR_INVALID_REQUEST);
            } else if (builder.loadedListener != null) {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(adId, 3));
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener != null ? listener : new AdListener();
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
