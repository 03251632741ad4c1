/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): where a native ad's media is rendered (the placeholder). */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
