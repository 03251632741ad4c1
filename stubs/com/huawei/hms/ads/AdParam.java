/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): ad request parameters (kept, readable). */
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * These values are only kept: no request carries them here, whereas HMS sends them with its ad
 * request.
 */
public class AdParam {
    public final Map<String, BiddingParam> biddingParams;
    public final Integer tMax;
    public final List<String> cur;

    AdParam(Builder b) {
        biddingParams = b.biddingParams;
        tMax = b.tMax;
        cur = b.cur;
    }

    public static class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();
        private Integer tMax;
        private List<String> cur;

        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            biddingParams.put(adId, param);
            return this;
        }

        public Builder setTMax(int tMax) {
            this.tMax = tMax;
            return this;
        }

        public Builder setCur(List<String> cur) {
            this.cur = cur;
            return this;
        }

        public AdParam build() {
            return new AdParam(this);
        }
    }
}
