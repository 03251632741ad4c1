/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the plain ad every load delivers, a
 * solid view with the word "AD" and a corner control, with its show state and mediation manager. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

abstract class PlaceholderAd {
    /** How long the "video" plays and the splash counts down. */
    static final long PLAY_MS = 5000;
    /** Interaction type reported with in-view events: open a landing page. */
    static final int INTERACTION_TYPE = 3;
    static final String SDK_NAME = "pangle";
    /** The one price the stand-in fills at, in fen. */
    static final String ECPM = "100.0";

    final Handler main = new Handler(Looper.getMainLooper());
    final Context context;
    final AdSlot slot;
    volatile boolean shown;
    volatile boolean destroyed;
    private final String control;
    private final MediationAdEcpmInfo ecpmInfo;
    private final Manager manager = new Manager();
    private View view;

    PlaceholderAd(Context context, AdSlot slot, String control) {
        this.context = context;
        this.slot = slot;
        this.control = control;
        ecpmInfo = new MediationAdEcpmInfo(SDK_NAME, slot.getCodeId(), ECPM);
    }

    abstract void onShow();

    abstract void onBodyClick();

    abstract void onControlClick();

    /** The ad view, built once: the "AD" body with the control in its top end corner. */
    final View view(Context ctx) {
        if (view == null) {
            FrameLayout root = new FrameLayout(ctx);
            TextView body = label(ctx, "AD", 28);
            body.setBackgroundColor(0xFF2F6FDE);
            body.setOnClickListener(v -> onBodyClick());
            root.addView(body, new FrameLayout.LayoutParams(-1, -1));
            TextView corner = label(ctx, control, 16);
            int pad = px(8);
            corner.setPadding(pad * 2, pad, pad * 2, pad);
            corner.setOnClickListener(v -> onControlClick());
            root.addView(corner, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { show(); }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
            view = root;
        }
        return view;
    }

    /** An in-view ad's view, sized to the slot (see sizeDp). */
    final View sizedView() {
        if (view == null) {
            float[] size = sizeDp();
            view(context).setLayoutParams(new ViewGroup.LayoutParams(px(size[0]), px(size[1])));
        }
        return view;
    }

    /** The slot's accepted size in dp; no width means the screen width, no height 16:9 of the width. */
    final float[] sizeDp() {
        float density = context.getResources().getDisplayMetrics().density;
        float w = slot.getExpressViewAcceptedWidth();
        if (w <= 0) w = context.getResources().getDisplayMetrics().widthPixels / density;
        float h = slot.getExpressViewAcceptedHeight();
        return new float[]{w, h > 0 ? h : w * 9 / 16};
    }

    /** Marks the ad shown (once) and reports it on the main looper. */
    final void show() {
        if (shown || destroyed) return;
        shown = true;
        main.post(this::onShow);
    }

    /** The control of an in-view ad: the dislike dialog shows and the user picks a reason. */
    static void dislike(TTAdDislike.DislikeInteractionCallback callback) {
        if (callback == null) return;
        callback.onShow();
        callback.onSelected(0, "Not interested", false);
    }

    final void release() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    final Manager manager() {
        return manager;
    }

    private int px(float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static TextView label(Context ctx, String text, int sp) {
        TextView t = new TextView(ctx);
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    final class Manager extends MediationNativeManager {
        @Override public boolean isReady() { return !shown && !destroyed; }
        @Override public boolean isExpress() { return true; }
        @Override public MediationAdEcpmInfo getBestEcpm() { return ecpmInfo; }
        @Override public MediationAdEcpmInfo getShowEcpm() { return shown ? ecpmInfo : null; }
        @Override public void destroy() { release(); }
    }
}
