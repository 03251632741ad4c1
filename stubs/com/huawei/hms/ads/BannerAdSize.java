/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): banner size (the placeholder fills its width). */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize();
}
