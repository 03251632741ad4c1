/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): hot splash ad; loads when made, shows the placeholder
   over the activity and dismisses after SPLASH_TIME_MS or on close. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class HotSplashAd extends StandInAd {
    private final IHotSplashListener listener;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        super(context, posId);
        this.listener = listener;
        load(listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        showOver(activity, listener::onAdClick, listener::onAdDismissed);
        listener.onAdShow(null);
        MAIN.postDelayed(() -> {
            if (dismiss()) listener.onAdDismissed();
        }, SPLASH_TIME_MS);
    }
}
