/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): the shared part of its plain ads (not a class of the
   real SDK): load on the main looper, ecpm, win/loss notices received, placeholder views and events. */
package com.hihonor.adsdk.base.api;

import standin.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public abstract class BaseExpressAd implements HnClientBidding {
    /** Ecpm (fen) of every loaded ad. */
    public static final double ECPM = 150;
    /** Load errors: SDK not initialised, empty slot id. */
    public static final String ERROR_NOT_INIT = "1", ERROR_NO_SLOT = "2";
    /** A reward video plays this long before onRewarded; a splash shows this long before it closes. */
    public static final long PLAY_TIME_MS = 15_000, SPLASH_TIME_MS = 5_000;
    /** The ad that last received a win/loss notice. */
    public static volatile BaseExpressAd lastBidding;

    /** What the last notice handed to the network: win (true) or loss (false), the winning price, the loss reason. */
    public volatile Boolean biddingWin;
    public volatile long winPrice;
    public volatile int lossReason;

    protected final Context context;
    protected final AdSlot slot;
    protected AdListener listener = new AdListener();
    protected final Handler timer = new Handler(Looper.getMainLooper());
    private View view;

    protected BaseExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** Posts the load to the main looper: fail without init or slot id, otherwise hand the context to ok. */
    public static void load(AdSlot slot, Consumer<Context> ok, BiConsumer<String, String> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = HnAds.get().getContext();
            if (context == null) {
                failed.accept(ERROR_NOT_INIT, "sdk not initialized");
            } else if (slot == null || slot.getSlotId() == null || slot.getSlotId().isEmpty()) {
                failed.accept(ERROR_NO_SLOT, "slot id is empty");
            } else {
                ok.accept(context);
            }
        });
    }

    public double getEcpm() {
        return ECPM;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener != null ? listener : new AdListener();
    }

    public void release() {
        timer.removeCallbacksAndMessages(null);
        remove();
        listener = new AdListener();
    }

    @Override
    public void sendWinNotification(long winPrice, long highestLossPrice) {
        this.winPrice = winPrice;
        biddingWin = true;
        lastBidding = this;
    }

    @Override
    public void sendLossNotification(long winPrice, int lossReason, String winBidder, String extra) {
        this.winPrice = winPrice;
        this.lossReason = lossReason;
        biddingWin = false;
        lastBidding = this;
    }

    /** The placeholder view of a banner, feed or splash ad; impression when it is first shown. */
    protected View expressView() {
        if (view == null) {
            view = placeholder(context);
            View.OnAttachStateChangeListener shown = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    timer.post(BaseExpressAd.this::impression);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            view.addOnAttachStateChangeListener(shown);
        }
        return view;
    }

    /** Full-screen ads: the placeholder over the activity, then impression. */
    protected void showOver(Activity activity) {
        remove();
        view = placeholder(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, -1, -1);
        impression();
    }

    protected void impression() {
        listener.onAdImpression();
    }

    protected void click() {
        listener.onAdClicked();
    }

    /** The close control: removes the placeholder, then reports the close. */
    protected void close() {
        remove();
        listener.onAdClosed();
    }

    protected void remove() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** A solid "AD" view (tag "AD", click) with a close control (tag "close"). */
    private FrameLayout placeholder(Context c) {
        return Placeholder.fill(new FrameLayout(c), 0xFF1565C0, this::click, this::close);
    }
}
