/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): a splash ad (the placeholder with a
 * "Skip" control) that closes itself PLAY_MS after it shows. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd extends PlaceholderAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType: a CSJSplashCloseType value. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private volatile SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot, "Skip");
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Puts the splash view into the container, filling it, and shows the ad. */
    public void showSplashView(ViewGroup container) {
        View v = getSplashView();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        show();
    }

    public View getSplashView() {
        return view(context);
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    @Override
    void onShow() {
        SplashAdListener l = listener;
        if (l != null) l.onSplashAdShow(this);
        main.postDelayed(() -> close(CSJSplashCloseType.COUNT_DOWN_OVER), PLAY_MS);
    }

    @Override
    void onBodyClick() {
        SplashAdListener l = listener;
        if (l != null && !destroyed) l.onSplashAdClick(this);
    }

    @Override
    void onControlClick() {
        close(CSJSplashCloseType.CLICK_SKIP);
    }

    private void close(int closeType) {
        if (closed || destroyed) return;
        closed = true;
        main.removeCallbacksAndMessages(null);
        SplashAdListener l = listener;
        if (l != null) l.onSplashAdClose(this, closeType);
    }
}
