/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): what one ad request asks for (code id,
 * size, count, reward). */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private String codeId;
    private float expressWidth;
    private float expressHeight;
    private int adCount = 1;
    private int rewardAmount;
    private String rewardName;
    private MediationAdSlot mediationAdSlot;

    public String getCodeId() { return codeId; }
    /** Accepted width of the ad view in dp (0: any). */
    public float getExpressViewAcceptedWidth() { return expressWidth; }
    /** Accepted height of the ad view in dp (0: any). */
    public float getExpressViewAcceptedHeight() { return expressHeight; }
    public int getAdCount() { return adCount; }
    public int getRewardAmount() { return rewardAmount; }
    public String getRewardName() { return rewardName; }
    public MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidth = widthDp;
            slot.expressHeight = heightDp;
            return this;
        }

        /** Image size for self-rendered ads; the placeholder is always an express (SDK-drawn) ad. */
        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) { slot.mediationAdSlot = mediationAdSlot; return this; }

        public AdSlot build() { return slot; }
    }
}
