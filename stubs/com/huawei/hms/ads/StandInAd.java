/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the shared part of its plain ads (not a class of the
   real SDK): the bidding price, the win/loss notices received, and the placeholder views on the main looper. */
package com.huawei.hms.ads;

import standin.Placeholder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class StandInAd {
    /** Bidding price (CNY per mille) of every loaded ad. */
    public static final float PRICE = 1.5f;
    /** Load error for an empty ad id. */
    public static final int ERROR_INVALID_REQUEST = 1;
    /** Show error for an ad that has not loaded. */
    public static final int ERROR_NOT_LOADED = 2;
    /** A reward video plays this long before onRewarded; a splash shows this long before it dismisses. */
    public static final long PLAY_TIME_MS = 15_000, SPLASH_TIME_MS = 5_000;
    /** The ad that last received a win/loss notice. */
    public static volatile StandInAd lastBidding;

    protected String adId;
    protected boolean loaded;
    /** What the last sendBiddingSuccess (true) / sendBiddingFailed (false) handed to the network. */
    public volatile Boolean biddingWin;
    public volatile Map<String, Object> biddingResult;

    public BiddingInfo getBiddingInfo() {
        return loaded ? new BiddingInfo(PRICE) : null;
    }

    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        keep(true, info, listener);
    }

    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        keep(false, info, listener);
    }

    private void keep(boolean win, Map<String, Object> info, ReportUrlListener listener) {
        biddingResult = new HashMap<>(info);
        biddingWin = win;
        lastBidding = this;
        if (listener != null) post(listener::reportSuccess);
    }

    protected static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    /** Fills a container with the placeholder: a solid "AD" view (tag "AD") and, with onClose, a close control (tag "close"). */
    public static void fill(FrameLayout into, Runnable onClick, Runnable onClose) {
        Placeholder.fill(into, 0xFFC62828, onClick, onClose);
    }

    /** A full-screen placeholder over the activity's content. */
    public static FrameLayout overlay(Activity activity, Runnable onClick, Runnable onClose) {
        FrameLayout layer = new FrameLayout(activity);
        fill(layer, onClick, onClose);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer, -1, -1);
        return layer;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** Runs r (posted) once the view is first attached to a window, i.e. shown. */
    public static void onShown(View view, Runnable r) {
        Placeholder.whenAttached(view, () -> post(r));
    }
}
