/* Shared by the ad SDK stand-ins under stubs/ (not a class of any real SDK): the plain placeholder ad,
   a solid "AD" view with a close control. */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    /** Adds to into a solid "AD" view in color (tag "AD", clicks go to onClick) and, with onClose, the close control. */
    public static FrameLayout fill(FrameLayout into, int color, Runnable onClick, Runnable onClose) {
        TextView ad = new TextView(into.getContext());
        ad.setText("AD");
        ad.setTag("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setPadding(24, 24, 24, 24);
        if (onClick != null) ad.setOnClickListener(v -> onClick.run());
        into.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            into.addView(closeControl(into.getContext(), onClose), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return into;
    }

    /** Runs r once the view is attached to a window, i.e. on screen. */
    public static void whenAttached(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            r.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The close control "×" (tag "close"). */
    public static TextView closeControl(Context c, Runnable onClose) {
        TextView close = new TextView(c);
        close.setText("\u00d7");
        close.setTag("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(v -> onClose.run());
        return close;
    }
}
