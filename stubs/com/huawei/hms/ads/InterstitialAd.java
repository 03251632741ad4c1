/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): interstitial ad; shows a full-screen placeholder with a
   close control over the activity. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Loads succeed for any non-empty ad id and ignore the context and AdParam; HMS fetches ads online
 * using both.
 */
public class InterstitialAd extends StandInAd {
    private AdListener listener = new AdListener();
    private View shown;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener != null ? listener : new AdListener();
    }

    public void loadAd(AdParam param) {
        post(() -> {
            if (isEmpty(adId)) {
                listener.onAdFailed(ERROR_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || shown != null) return;
        shown = overlay(activity, () -> listener.onAdClicked(), () -> {
            remove(shown);
            listener.onAdClosed();
        });
        listener.onAdOpened();
        listener.onAdImpression();
    }
}
