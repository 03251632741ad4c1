/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): banner ad; its view shows (onAdShow) once on screen. */
package com.heytap.msp.mobad.api.ad;

import standin.Placeholder;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd {
    private IBannerAdListener listener;

    /** A null activity fails the load (ERROR_NO_CONTEXT). */
    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        IBannerAdListener l = listener;
        load(() -> {
            Placeholder.whenAttached(placeholder(context, l::onAdClick, l::onAdClose), l::onAdShow);
            l.onAdReady();
        }, l::onAdFailed);
    }

    /** The banner's view once loaded, else null. */
    public View getAdView() {
        return view;
    }
}
