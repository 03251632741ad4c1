/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): a loaded splash ad: its placeholder view shows; the close control skips (onAdSkip), or it closes after SPLASH_TIME_MS. */
package com.hihonor.adsdk.base.api.splash;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class SplashExpressAd extends BaseExpressAd {
    private final Runnable timeUp = () -> {
        remove();
        listener.onAdClosed();
    };

    public SplashExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getExpressAdView() {
        return expressView();
    }

    @Override
    protected void impression() {
        super.impression();
        timer.postDelayed(timeUp, SPLASH_TIME_MS);
    }

    @Override
    protected void close() {
        timer.removeCallbacks(timeUp);
        remove();
        listener.onAdSkip(0);
    }
}
