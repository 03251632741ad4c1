/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): the reward a rewarded video grants (the slot's reward name and amount). */
package com.hihonor.adsdk.base.api.reward;

public class RewardItem {
    private final String type;
    private final double amount;

    public RewardItem(String type, double amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
