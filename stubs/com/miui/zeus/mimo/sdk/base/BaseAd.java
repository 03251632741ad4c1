/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): base of its plain ads: loads on the main looper,
   builds the placeholder view, carries the price and keeps the win/loss notices it is told. */
package com.miui.zeus.mimo.sdk.base;

import standin.Placeholder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ADParams;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAd {
    public interface IBidding {
        String WIN_PRICE = "winPrice";
        String LOSS_REASON = "lossReason";
        String ADN_ID = "adnId";
    }

    public interface LossReason {
        int TYPE_LOWER_OTHER_BIDDER_PRICE = 1;
    }

    /** Price (fen) every loaded ad carries under "price" in its media extra info. */
    public static final long PRICE = 100L;
    /** Load error for an empty slot id. */
    public static final int ERROR_EMPTY_UP_ID = 40001;
    /** A reward video plays this long before it rewards; a splash shows this long before it dismisses. */
    public static final long PLAY_TIME_MS = 15_000, SPLASH_TIME_MS = 5_000;
    /** Win/loss notices that reached the network, oldest first: "upId: win(12)", "upId: loss({adnId=1, ...})". */
    public static final List<String> BID_NOTICES = new CopyOnWriteArrayList<>();

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected interface Failure {
        void fail(int code, String msg);
    }

    private String upId;
    private volatile Map<String, Object> mediaExtraInfo;
    private volatile boolean destroyed;
    protected View view;

    /** Answers on the main looper: loaded for a non-empty slot id, failure for an empty one. */
    protected void load(ADParams params, Runnable loaded, Failure failure) {
        upId = params.getUpId();
        MAIN.post(() -> {
            if (destroyed) return;
            if (upId == null || upId.isEmpty()) {
                failure.fail(ERROR_EMPTY_UP_ID, "upId is empty");
                return;
            }
            mediaExtraInfo = Collections.singletonMap("price", PRICE);
            loaded.run();
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void win(long price) {
        BID_NOTICES.add(upId + ": win(" + price + ")");
    }

    public void loss(Map<String, Object> params) {
        BID_NOTICES.add(upId + ": loss(" + new TreeMap<>(params) + ")");
    }

    public void destroy() {
        destroyed = true;
        dismiss();
    }

    /** Puts the placeholder into parent: a solid "AD" view (tag "AD", click) and a close control (tag "close"). */
    protected View show(ViewGroup parent, Runnable onClick, Runnable onClose) {
        FrameLayout box = Placeholder.fill(new FrameLayout(parent.getContext()), 0xFFFF6900, onClick, () -> {
            if (dismiss()) onClose.run();
        });
        parent.addView(box, -1, -1);
        return view = box;
    }

    /** The placeholder over the activity's content (full-screen ads). */
    protected View showOver(Activity activity, Runnable onClick, Runnable onClose) {
        return show(activity.findViewById(android.R.id.content), onClick, onClose);
    }

    protected boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    /** Removes the placeholder; false when it was not showing. */
    protected boolean dismiss() {
        if (!isShowing()) return false;
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
