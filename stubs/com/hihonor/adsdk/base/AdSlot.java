/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): an ad request (slot id, size, reward). */
package com.hihonor.adsdk.base;

public class AdSlot {
    private final Builder b;

    AdSlot(Builder b) {
        this.b = b;
    }

    public String getSlotId() {
        return b.slotId;
    }

    public double getRewardAmount() {
        return b.rewardAmount;
    }

    public String getRewardName() {
        return b.rewardName;
    }

    public static class Builder {
        private String slotId, rewardName;
        private double rewardAmount;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * The width is dropped in this stub, and the height in setHeight is dropped too; the real
         * SDK's builder keeps both in the ad request.
         */
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setRewardAmount(double amount) {
            rewardAmount = amount;
            return this;
        }

        public Builder setRewardName(String name) {
            rewardName = name;
            return this;
        }

        public Builder setPreCacheVideo(boolean preCache) {
            return this;
        }

        public Builder setLoadType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
