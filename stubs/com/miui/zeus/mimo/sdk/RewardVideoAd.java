/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): reward video; the placeholder over the activity
   "plays" for PLAY_TIME_MS, then completes and rewards; closing earlier skips. */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class RewardVideoAd extends BaseAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onVideoStart();

        void onPicAdEnd();

        void onAdDismissed();

        void onVideoSkip();

        void onVideoPause();

        void onVideoComplete();

        void onAdFailed(String msg);

        void onReward();
    }

    private boolean rewarded;

    public void loadAd(ADParams params, RewardVideoLoadListener listener) {
        load(params, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, listener::onAdLoadFailed);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        rewarded = false;
        showOver(activity, listener::onAdClick, () -> {
            if (!rewarded) listener.onVideoSkip();
            listener.onAdDismissed();
        });
        listener.onAdPresent();
        listener.onVideoStart();
        // Every video here lasts exactly PLAY_TIME_MS and never pauses, so onVideoPause and
        // onPicAdEnd never fire, whereas a real ad runs as long as its video.
        MAIN.postDelayed(() -> {
            if (!isShowing()) return;
            rewarded = true;
            listener.onVideoComplete();
            listener.onReward();
        }, PLAY_TIME_MS);
    }
}
