/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): result of a bidding win/loss report. */
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportSuccess();

    void reportFailed(String url, int code);
}
