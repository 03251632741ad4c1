/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): video options of a native ad (no video here). */
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
