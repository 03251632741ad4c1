/* Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): ad request parameters (the slot id). */
package com.miui.zeus.mimo.sdk;

public class ADParams {
    private final String upId;

    private ADParams(String upId) {
        this.upId = upId;
    }

    public String getUpId() {
        return upId;
    }

    public static class Builder {
        private String upId;

        public Builder setUpId(String upId) {
            this.upId = upId;
            return this;
        }

        public ADParams build() {
            return new ADParams(upId);
        }
    }
}
