/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): SDK entry; init keeps the app context and reports
   success on the main looper. */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

public final class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    private volatile Context context;
    public volatile String appId;
    public volatile InitParams initParams;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.initParams = params;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    /** The application context given to init (null before). */
    public Context getContext() {
        return context;
    }

    public String getSdkVerName() {
        return "stand-in";
    }
}
