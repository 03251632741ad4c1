/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): requested native ad size in dp. */
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    public final int widthInDp, heightInDp;

    private NativeAdSize(int widthInDp, int heightInDp) {
        this.widthInDp = widthInDp;
        this.heightInDp = heightInDp;
    }

    public static class Builder {
        private int width, height;

        public Builder setWidthInDp(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeightInDp(int height) {
            this.height = height;
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize(width, height);
        }
    }
}
