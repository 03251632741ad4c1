/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom interstitial adapter. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() { record("interstitialShow"); }
    public void callInterstitialAdClick() { record("interstitialAdClick"); }
    public void callInterstitialClosed() { record("interstitialClosed"); }
}
