/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): reward video; the placeholder over the Activity it was
   made with "plays" for PLAY_TIME_MS, then completes and rewards; closing earlier ends it without reward. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends StandInAd {
    private final IRewardVideoAdListener listener;
    private long startedAt;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public boolean isReady() {
        return loaded && !destroyed && !isShowing();
    }

    public void showAd() {
        if (!(context instanceof Activity)) {
            listener.onVideoPlayError("no Activity to play on");
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        showOver((Activity) context, () -> listener.onAdClick(position()), () -> listener.onVideoPlayClose(position()));
        listener.onVideoPlayStart();
        MAIN.postDelayed(() -> {
            if (!isShowing()) return;
            listener.onVideoPlayComplete();
            listener.onReward();
        }, PLAY_TIME_MS);
    }

    private long position() {
        return Math.min(SystemClock.uptimeMillis() - startedAt, PLAY_TIME_MS);
    }
}
