/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom banner adapter. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    /** The banner view the mediation puts on screen once the load succeeded. */
    public abstract View getAdView();

    /** What getAdView gave when the load succeeded: the mediation takes the banner's view then. */
    public volatile View loadedView;

    @Override
    public void callLoadSuccess() {
        loadedView = getAdView();
        super.callLoadSuccess();
    }

    @Override
    public void callLoadSuccess(double price) {
        loadedView = getAdView();
        super.callLoadSuccess(price);
    }

    public void callBannerAdShow() { record("bannerAdShow"); }
    public void callBannerAdClick() { record("bannerAdClick"); }
    public void callBannerAdClosed() { record("bannerAdClosed"); }
}
