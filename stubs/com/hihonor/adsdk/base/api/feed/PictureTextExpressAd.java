/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): a loaded picture-text (feed) ad: its placeholder view shows, clicks and closes. */
package com.hihonor.adsdk.base.api.feed;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class PictureTextExpressAd extends BaseExpressAd {
    public PictureTextExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getExpressAdView() {
        return expressView();
    }
}
