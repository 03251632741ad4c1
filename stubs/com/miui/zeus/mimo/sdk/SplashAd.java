/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): splash ad; shows the placeholder in the given
   container and dismisses after SPLASH_TIME_MS or on close. */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class SplashAd extends BaseAd {
    public interface SplashAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    public void loadAd(ADParams params, SplashAdLoadListener listener) {
        load(params, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoaded();
        }, listener::onAdLoadFailed);
    }

    public void showAd(ViewGroup container, SplashAdInteractionListener listener) {
        show(container, listener::onAdClick, listener::onAdDismissed);
        listener.onAdShow();
        MAIN.postDelayed(() -> {
            if (dismiss()) listener.onAdDismissed();
        }, SPLASH_TIME_MS);
    }
}
