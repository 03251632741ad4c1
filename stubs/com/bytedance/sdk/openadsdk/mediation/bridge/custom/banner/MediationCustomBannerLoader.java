/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom banner adapter. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    /** The banner view the mediation puts on screen once the load succeeded. */
    public abstract View getAdView();

    public void callBannerAdShow() { record("bannerAdShow"); }
    public void callBannerAdClick() { record("bannerAdClick"); }
    public void callBannerAdClosed() { record("bannerAdClosed"); }
}
