/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): splash request parameters. */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public final long fetchTimeout;

    private SplashAdParams(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout);
        }
    }
}
