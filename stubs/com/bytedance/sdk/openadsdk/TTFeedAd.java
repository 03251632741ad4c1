/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): a feed ad the SDK draws (the
 * placeholder); its "×" control opens the dislike callback. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd extends PlaceholderAd {
    private volatile MediationExpressRenderListener listener;
    private volatile TTAdDislike.DislikeInteractionCallback dislike;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot, "×");
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** Reports onRenderSuccess with the view and its size in dp, on the main looper. */
    public void render() {
        main.post(() -> {
            MediationExpressRenderListener l = listener;
            if (l == null || destroyed) return;
            float[] size = sizeDp();
            l.onRenderSuccess(getAdView(), size[0], size[1], true);
        });
    }

    public View getAdView() {
        return sizedView();
    }

    public MediationNativeManager getMediationManager() {
        return manager();
    }

    @Override
    void onShow() {
        MediationExpressRenderListener l = listener;
        if (l != null) l.onAdShow();
    }

    @Override
    void onBodyClick() {
        MediationExpressRenderListener l = listener;
        if (l != null) l.onAdClick();
    }

    @Override
    void onControlClick() {
        dislike(dislike);
    }
}
