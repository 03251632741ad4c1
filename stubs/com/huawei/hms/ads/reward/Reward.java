/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the reward a rewarded video grants. */
package com.huawei.hms.ads.reward;

public class Reward {
    private final String name;
    private final float amount;

    public Reward(String name, float amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}
