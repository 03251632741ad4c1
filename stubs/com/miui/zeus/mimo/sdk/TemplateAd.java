/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): template (feed) ad; shows the placeholder in the given container. */
package com.miui.zeus.mimo.sdk;

import standin.Placeholder;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class TemplateAd extends BaseAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    public void loadAd(ADParams params, TemplateAdLoadListener listener) {
        load(params, listener::onAdLoaded, listener::onAdLoadFailed);
    }

    /** Renders into container (once); onAdShow follows when the container is on screen. */
    public void showAd(ViewGroup container, TemplateAdInteractionListener listener) {
        if (view != null && view.getParent() == container) return;
        Placeholder.whenAttached(show(container, listener::onAdClick, listener::onAdDismissed), listener::onAdShow);
    }
}
