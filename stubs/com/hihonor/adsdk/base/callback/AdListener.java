/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): ad event callbacks. */
package com.hihonor.adsdk.base.callback;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int code, String msg) {
    }

    public void onAdSkip(int type) {
    }

    public void onAdClosed() {
    }
}
