/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the mediation view of one loaded ad. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationBaseManager {
    /** True for a loaded ad that is neither shown nor destroyed. */
    public abstract boolean isReady();

    /** The fill that won the load. */
    public abstract MediationAdEcpmInfo getBestEcpm();

    /** The fill being shown; null until the ad shows. */
    public abstract MediationAdEcpmInfo getShowEcpm();

    public abstract void destroy();
}
