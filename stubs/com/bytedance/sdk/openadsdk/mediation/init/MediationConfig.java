/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the mediation part of TTAdConfig. */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    private MediationConfigUserInfoForSegment userInfoForSegment;
    private boolean openAdnTest;
    private String publisherDid;

    public MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment() { return userInfoForSegment; }
    public boolean isOpenAdnTest() { return openAdnTest; }
    public String getPublisherDid() { return publisherDid; }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            config.userInfoForSegment = userInfo;
            return this;
        }

        public Builder setOpenAdnTest(boolean open) { config.openAdnTest = open; return this; }
        public Builder setPublisherDid(String did) { config.publisherDid = did; return this; }
        /** The placeholder ads make no network requests. */
        public Builder setHttps(boolean https) { return this; }

        public MediationConfig build() { return config; }
    }
}
