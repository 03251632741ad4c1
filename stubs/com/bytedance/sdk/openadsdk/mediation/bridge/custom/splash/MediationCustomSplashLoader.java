/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom splash adapter. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {
    /** Shows the loaded splash ad in the given container. */
    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() { record("splashAdShow"); }
    public void callSplashAdClicked() { record("splashAdClicked"); }
    public void callSplashAdDismiss() { record("splashAdDismiss"); }
}
