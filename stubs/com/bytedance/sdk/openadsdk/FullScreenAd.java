/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): a full-screen placeholder that covers
 * the activity's content, "plays" for PLAY_MS and is removed by its close control. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the ad as a view laid over the activity's content, unlike the real SDK's full-screen and
 * rewarded video ads, which open their own activity.
 */
abstract class FullScreenAd extends PlaceholderAd {
    private final Runnable completion = () -> {
        completed = true;
        onComplete();
    };
    private boolean completed;
    private boolean closed;
    private View overlay;

    FullScreenAd(Context context, AdSlot slot) {
        super(context, slot, "×");
    }

    abstract void onComplete();

    abstract void onClose(boolean completed);

    final void showOver(Activity activity) {
        main.post(() -> {
            if (shown || destroyed) return;
            overlay = view(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
            show();
            main.postDelayed(completion, PLAY_MS);
        });
    }

    @Override
    final void onControlClick() {
        if (closed) return;
        closed = true;
        main.removeCallbacks(completion);
        if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (!destroyed) onClose(completed);
    }
}
