/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): the bidding answer of a loaded ad. */
package com.huawei.hms.ads;

public class BiddingInfo {
    private final Float price;

    public BiddingInfo(Float price) {
        this.price = price;
    }

    public Float getPrice() {
        return price;
    }
}
