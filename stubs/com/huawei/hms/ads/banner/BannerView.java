/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): banner view; loads a placeholder banner, impression
   when shown, click on the placeholder. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.StandInAd;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded, bidding;

    public BannerView(Context context) {
        super(context);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener != null ? listener : new AdListener();
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    /** A price only for an ad whose request carried bidding parameters for its ad id. */
    public BiddingInfo getBiddingInfo() {
        return loaded && bidding ? new BiddingInfo(StandInAd.PRICE) : null;
    }

    public void loadAd(AdParam param) {
        StandInAd.post(() -> {
            if (adId == null || adId.isEmpty()) {
                adListener.onAdFailed(StandInAd.ERROR_INVALID_REQUEST);
                return;
            }
            removeAllViews();
            StandInAd.fill(this, () -> adListener.onAdClicked(), null);
            loaded = true;
            bidding = param.biddingParams.containsKey(adId);
            adListener.onAdLoaded();
            StandInAd.onShown(this, () -> adListener.onAdImpression());
        });
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
