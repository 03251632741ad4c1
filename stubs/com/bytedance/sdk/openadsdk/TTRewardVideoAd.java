/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): a reward video ad, shown as the
 * full-screen placeholder; the reward comes when the "video" completes. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Unlike the real SDK, which can report onVideoError, this stub never calls it, and it grants a
 * valid reward each time the placeholder finishes playing.
 */
public class TTRewardVideoAd extends FullScreenAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        /** @deprecated use onRewardArrived */
        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private volatile RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Does nothing for an ad that was already shown or destroyed. */
    public void showRewardVideoAd(Activity activity) {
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

    @SuppressWarnings("deprecation")
    @Override
    void onComplete() {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        l.onVideoComplete();
        l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, null);
        l.onRewardArrived(true, 0, null);
    }

    @Override
    void onClose(boolean completed) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        if (!completed) l.onSkippedVideo();
        l.onAdClose();
    }
}
