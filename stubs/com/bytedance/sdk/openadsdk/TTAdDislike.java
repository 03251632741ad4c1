/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the dislike (close) callback of an
 * in-view ad. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
