/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): an interstitial (full-screen video)
 * ad, shown as the full-screen placeholder over the activity. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd extends FullScreenAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private volatile FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Does nothing for an ad that was already shown or destroyed. */
    public void showFullScreenVideoAd(Activity activity) {
        showOver(activity);
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    @Override
    void onShow() {
        if (listener != null) listener.onAdShow();
    }

    @Override
    void onBodyClick() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    @Override
    void onComplete() {
        if (listener != null) listener.onVideoComplete();
    }

    @Override
    void onClose(boolean completed) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        if (!completed) l.onSkippedVideo();
        l.onAdClose();
    }
}
