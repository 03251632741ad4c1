/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): base of a custom network's init
 * adapter; calls keeps each "initSuccess" the adapter reported. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediationCustomInitLoader {
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public void callInitSuccess() {
        calls.add("initSuccess");
    }
}
