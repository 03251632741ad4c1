/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): SDK configuration (kept, readable). */
package com.hihonor.adsdk.base.init;

/**
 * These values are only kept: nothing here checks appId or appKey, whereas the Honor SDK uses them
 * for its ad requests.
 */
public class HnAdConfig {
    public final String appId, appKey;
    public final boolean supportMultiProcess, debug;

    HnAdConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        supportMultiProcess = b.supportMultiProcess;
        debug = b.debug;
    }

    public static class Builder {
        private String appId, appKey;
        private boolean supportMultiProcess, debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(this);
        }
    }
}
