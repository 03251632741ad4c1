/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): client-bidding request parameter. */
package com.huawei.hms.ads;

public class BiddingParam {
    public final String bidFloorCur;

    BiddingParam(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
    }

    public static class Builder {
        private String bidFloorCur;

        public Builder setBidFloorCur(String cur) {
            bidFloorCur = cur;
            return this;
        }

        public BiddingParam build() {
            return new BiddingParam(bidFloorCur);
        }
    }
}
