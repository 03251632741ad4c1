/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the root view of a native ad: renders the placeholder
   into its MediaView, adds a close (dislike) control, reports impression when shown and clicks. */
package com.huawei.hms.ads.nativead;

import standin.Placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.StandInAd;

public class NativeView extends FrameLayout {
    private MediaView mediaView;
    private View callToActionView;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        View.OnClickListener click = v -> ad.click();
        setOnClickListener(click);
        if (callToActionView != null) callToActionView.setOnClickListener(click);
        if (mediaView != null) {
            mediaView.removeAllViews();
            StandInAd.fill(mediaView, ad::click, null);
        }
        addView(Placeholder.closeControl(getContext(), ad::dislike), new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        StandInAd.onShown(this, ad::impression);
    }
}
