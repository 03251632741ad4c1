/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): the shared part of its plain ads (not a class of the
   real SDK): loading on the main looper, the placeholder view, the price and the bid notices received. */
package com.heytap.msp.mobad.api.ad;

import standin.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.MobAdManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StandInAd implements IBidding {
    /** Load error for an empty pos id, and for no context (no Activity given, or no init). */
    public static final int ERROR_EMPTY_POS_ID = 10001, ERROR_NO_CONTEXT = 10002;
    /** A reward video plays this long before it rewards; a splash shows this long before it dismisses. */
    public static final long PLAY_TIME_MS = 15_000, SPLASH_TIME_MS = 5_000;
    /** Bid notices that reached the network, oldest first: "posId: setBidECPM(1234)", "posId: notifyRankWin(1234)",
        "posId: notifyRankLoss(4, other, 1234)". */
    public static final List<String> BID_NOTICES = new CopyOnWriteArrayList<>();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Failure {
        void fail(int code, String msg);
    }

    /** eCPM (fen) of every loaded ad. */
    public final int eCPM = 100;
    final Context context;
    final String posId;
    volatile boolean loaded, destroyed;
    View view;

    StandInAd(Context context, String posId) {
        this.context = context != null ? context : MobAdManager.getInstance().getContext();
        this.posId = posId;
    }

    /** The ads whose SDK constructor asks for an Activity: no fallback, so a null one fails the load. */
    StandInAd(Activity activity, String posId) {
        this.context = activity;
        this.posId = posId;
    }

    /** Answers on the main looper: loaded for a non-empty pos id, failure for an empty one. */
    void load(Runnable onLoaded, Failure failure) {
        MAIN.post(() -> {
            if (destroyed) return;
            if (posId == null || posId.isEmpty()) {
                failure.fail(ERROR_EMPTY_POS_ID, "posId is empty");
            } else if (context == null) {
                failure.fail(ERROR_NO_CONTEXT, "no context: SDK not initialised");
            } else {
                loaded = true;
                onLoaded.run();
            }
        });
    }

    @Override
    public int getECPM() {
        return eCPM;
    }

    @Override
    public void setBidECPM(int price) {
        BID_NOTICES.add(posId + ": setBidECPM(" + price + ")");
    }

    @Override
    public void notifyRankWin(int secondPrice) {
        BID_NOTICES.add(posId + ": notifyRankWin(" + secondPrice + ")");
    }

    @Override
    public void notifyRankLoss(int failCode, String winnerChannel, int winPrice) {
        BID_NOTICES.add(posId + ": notifyRankLoss(" + failCode + ", " + winnerChannel + ", " + winPrice + ")");
    }

    public void destroyAd() {
        destroyed = true;
        dismiss();
    }

    /** The placeholder: a solid "AD" view (tag "AD", click) and a close control (tag "close", removes it, then onClose). */
    View placeholder(Context c, Runnable onClick, Runnable onClose) {
        FrameLayout box = Placeholder.fill(new FrameLayout(c), 0xFF2E7D32, onClick, () -> {
            if (dismiss()) onClose.run();
        });
        return view = box;
    }

    /** The placeholder over the activity's content (full-screen ads). */
    void showOver(Activity activity, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(placeholder(activity, onClick, onClose), -1, -1);
    }

    boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    /** Removes the placeholder; false when it was not showing. */
    boolean dismiss() {
        if (!isShowing()) return false;
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
