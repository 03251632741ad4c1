/* Stand-in for the Honor ads SDK (com.hihonor.adsdk): client-bidding result notices of a loaded ad. */
package com.hihonor.adsdk.base.api.bid;

public interface HnClientBidding {
    void sendWinNotification(long winPrice, long highestLossPrice);

    void sendLossNotification(long winPrice, int lossReason, String winBidder, String extra);
}
