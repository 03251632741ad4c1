/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): banner ad; shows the placeholder in the given container. */
package com.miui.zeus.mimo.sdk;

import standin.Placeholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class BannerAd extends BaseAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public void loadAd(ADParams params, BannerLoadListener listener) {
        load(params, listener::onBannerAdLoadSuccess, listener::onAdLoadFailed);
    }

    /** Renders into container (once); onAdShow follows when the container is on screen. */
    public void showAd(Activity activity, ViewGroup container, BannerInteractionListener listener) {
        if (view != null && view.getParent() == container) return;
        View ad = show(container, listener::onAdClick, listener::onAdDismiss);
        listener.onRenderSuccess();
        Placeholder.whenAttached(ad, listener::onAdShow);
    }
}
