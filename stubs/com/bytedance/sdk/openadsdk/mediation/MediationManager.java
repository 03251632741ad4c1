/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the SDK-wide mediation settings;
 * keeps the last user segment given. */
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationManager {
    private volatile MediationConfigUserInfoForSegment userInfoForSegment;

    public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
        userInfoForSegment = userInfo;
    }

    public MediationConfigUserInfoForSegment getUserInfoForSegment() {
        return userInfoForSegment;
    }
}
