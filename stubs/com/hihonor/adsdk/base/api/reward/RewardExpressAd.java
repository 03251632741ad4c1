/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): a loaded rewarded video: a full-screen placeholder with a close control; rewards after PLAY_TIME_MS unless closed before. */
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;

/**
 * No video plays here: a fixed PLAY_TIME_MS timer grants the reward, and onVideoError never fires;
 * the Honor SDK plays a real video.
 */
public class RewardExpressAd extends BaseExpressAd {
    public interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewarded(RewardItem item);

        void onVideoError(int errorCode);

        void onRewardAdClosed(boolean isVideoEnd);
    }

    private RewardAdStatusListener status;
    private boolean videoEnd;
    private final Runnable reward = () -> {
        videoEnd = true;
        if (status != null) status.onRewarded(new RewardItem(slot.getRewardName(), slot.getRewardAmount()));
    };

    public RewardExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        status = listener;
        videoEnd = false;
        if (status != null) status.onRewardAdOpened();
        showOver(activity);
        timer.postDelayed(reward, PLAY_TIME_MS);
    }

    @Override
    protected void close() {
        timer.removeCallbacks(reward);
        remove();
        if (status != null) status.onRewardAdClosed(videoEnd);
        listener.onAdClosed();
    }
}
