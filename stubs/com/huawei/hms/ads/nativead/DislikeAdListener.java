/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the user closed (disliked) a native ad. */
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
