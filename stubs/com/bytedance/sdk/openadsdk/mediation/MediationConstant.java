/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the constants the custom adapters
 * answer with. */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    /** What a custom adapter's isReadyCondition() answers. */
    public enum AdIsReadyStatus { AD_IS_READY, AD_IS_NOT_READY, AD_IS_EXPIRED }
}
