/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): splash ad; shows the placeholder with a skip control in
   its SplashView and dismisses on skip or after SPLASH_TIME_MS. */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInAd;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;

public class SplashAd extends StandInAd {
    private final Context context;
    private SplashListener splashListener;
    private SplashView splashView;
    private boolean dismissed;

    public SplashAd(Context context) {
        this.context = context;
    }

    public void setAudioFocusType(int type) {
    }

    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    public void setAdParam(String adId, int orientation, AdParam param) {
        // Only the ad id is kept here; orientation and AdParam are ignored, unlike the real SDK,
        // which sends the request parameters with the load.
        this.adId = adId;
    }

    public void loadAd(SplashLoadListener listener) {
        post(() -> {
            if (isEmpty(adId)) {
                listener.onAdFailed(ERROR_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public SplashView getSplashView() {
        if (splashView == null) splashView = new SplashView(context);
        return splashView;
    }

    public void showAd(boolean flag) {
        SplashView view = getSplashView();
        Handler timer = main();
        Runnable dismiss = () -> {
            if (dismissed) return;
            dismissed = true;
            remove(view);
            if (splashListener != null) splashListener.onAdDismissed();
        };
        view.removeAllViews();
        fill(view, () -> view.displayListener.onAdClick(), () -> {
            timer.removeCallbacks(dismiss);
            dismiss.run();
        });
        onShown(view, () -> {
            if (splashListener != null) splashListener.onAdShowStart();
            view.displayListener.onAdShowed();
            timer.postDelayed(dismiss, SPLASH_TIME_MS);
        });
    }
}
