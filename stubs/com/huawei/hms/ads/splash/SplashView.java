/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the view a splash ad shows in (the placeholder). */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

public class SplashView extends FrameLayout {
    SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener != null ? listener : new SplashAdDisplayListener();
    }
}
