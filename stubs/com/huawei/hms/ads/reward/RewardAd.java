/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): rewarded video; shows a full-screen placeholder with a
   close control, rewards after PLAY_TIME_MS of play unless closed before. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInAd;

public class RewardAd extends StandInAd {
    private View shown;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        post(() -> {
            if (isEmpty(adId)) {
                listener.onRewardAdFailedToLoad(ERROR_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded || shown != null) {
            listener.onRewardAdFailedToShow(ERROR_NOT_LOADED);
            return;
        }
        Handler timer = main();
        // The reward is fixed in this stub (name "reward", amount 1), unlike the real SDK, where
        // it comes with the loaded ad.
        Runnable reward = () -> listener.onRewarded(new Reward("reward", 1f));
        shown = overlay(activity, null, () -> {
            timer.removeCallbacks(reward);
            remove(shown);
            listener.onRewardAdClosed();
        });
        listener.onRewardAdOpened();
        timer.postDelayed(reward, PLAY_TIME_MS);
    }
}
