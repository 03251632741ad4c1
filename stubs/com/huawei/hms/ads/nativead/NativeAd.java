/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): a loaded native ad (plain texts and placeholder images);
   a NativeView shows it. */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.StandInAd;
import com.huawei.hms.ads.utils.NativeListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends StandInAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final int creativeType;
    private NativeListener nativeListener = new NativeListener();
    private DislikeAdListener dislikeListener;

    /** A loaded ad of the given creative type (NativeAdLoader delivers type 3, a large image). */
    public NativeAd(String adId, int creativeType) {
        this.adId = adId;
        this.creativeType = creativeType;
        loaded = true;
    }

    public int getCreativeType() {
        return creativeType;
    }

    /**
     * Title, source and call to action are fixed texts in this stub, unlike the real SDK, where
     * they come from the served ad.
     */
    public String getTitle() {
        return "AD";
    }

    public String getAdSource() {
        return "HMS Ads";
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        int count = creativeType == 8 || creativeType == 108 ? 3 : 1;
        for (int i = 0; i < count; i++) images.add(new Image());
        return images;
    }

    public void setNativeListener(NativeListener listener) {
        nativeListener = listener != null ? listener : new NativeListener();
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeListener = listener;
    }

    public void destroy() {
        loaded = false;
    }

    void impression() {
        nativeListener.onAdImpression();
    }

    void click() {
        nativeListener.onAdClicked();
    }

    void dislike() {
        if (dislikeListener != null) dislikeListener.onAdDisliked();
    }
}
