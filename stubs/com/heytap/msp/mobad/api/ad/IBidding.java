/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): client bidding of a loaded ad (price in fen). */
package com.heytap.msp.mobad.api.ad;

public interface IBidding {
    int getECPM();

    void setBidECPM(int price);

    void notifyRankWin(int secondPrice);

    void notifyRankLoss(int failCode, String winnerChannel, int winPrice);
}
