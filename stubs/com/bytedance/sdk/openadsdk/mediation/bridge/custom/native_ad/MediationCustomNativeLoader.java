/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom feed (native)
 * adapter; nativeAds keeps the ads of the last successful load. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public volatile List<MediationCustomNativeAd> nativeAds;

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        nativeAds = new ArrayList<>(ads);
        callLoadSuccess();
    }
}
