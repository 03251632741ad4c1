/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): interstitial ad; shows the placeholder over the activity. */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class InterstitialAd extends BaseAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public void loadAd(ADParams params, InterstitialAdLoadListener listener) {
        load(params, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, listener::onAdLoadFailed);
    }

    public void showAd(Activity activity, InterstitialAdInteractionListener listener) {
        showOver(activity, listener::onAdClick, listener::onAdClosed);
        listener.onAdShow();
    }
}
