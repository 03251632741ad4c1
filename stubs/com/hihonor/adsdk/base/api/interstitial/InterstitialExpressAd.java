/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): a loaded interstitial: shows a full-screen placeholder with a close control over the activity. */
package com.hihonor.adsdk.base.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class InterstitialExpressAd extends BaseExpressAd {
    public InterstitialExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void show(Activity activity) {
        showOver(activity);
    }
}
