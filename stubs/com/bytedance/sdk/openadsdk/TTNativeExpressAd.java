/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): a banner ad the SDK draws (the
 * placeholder); its "×" control opens the dislike callback. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Unlike the real SDK, where rendering can fail through onRenderFail, this stub never reports a
 * render failure, and its dislike control shows no dialog: it picks the first reason at once.
 */
public class TTNativeExpressAd extends PlaceholderAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private volatile ExpressAdInteractionListener listener;
    private volatile TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot, "×");
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** Reports onRenderSuccess with the view and its size in dp, on the main looper. */
    public void render() {
        main.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null || destroyed) return;
            float[] size = sizeDp();
            l.onRenderSuccess(getExpressAdView(), size[0], size[1]);
        });
    }

    public View getExpressAdView() {
        return sizedView();
    }

    public void destroy() {
        release();
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    @Override
    void onShow() {
        ExpressAdInteractionListener l = listener;
        if (l != null) l.onAdShow(getExpressAdView(), INTERACTION_TYPE);
    }

    @Override
    void onBodyClick() {
        ExpressAdInteractionListener l = listener;
        if (l != null) l.onAdClicked(getExpressAdView(), INTERACTION_TYPE);
    }

    @Override
    void onControlClick() {
        dislike(dislike);
    }
}
