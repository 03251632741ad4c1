/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the mediation view of a feed ad. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationNativeManager extends MediationBaseManager {
    /** True when the SDK draws the ad (express); the placeholder always is. */
    public abstract boolean isExpress();
}
