/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): SDK entry; keeps the app context and config the ads use. */
package com.hihonor.adsdk.base;

import android.app.Application;
import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

public class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private volatile Context context;
    private volatile HnAdConfig config;

    public static HnAds get() {
        return INSTANCE;
    }

    public void initActivityLifecycle(Application application) {
    }

    public void init(Context context, HnAdConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /** The app context after init, else null (loads then fail). */
    public Context getContext() {
        return context;
    }

    public HnAdConfig getConfig() {
        return config;
    }
}
