/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): reward video callbacks. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    @Deprecated
    void onAdFailed(String msg);

    void onAdClick(long currentPosition);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long currentPosition);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... objects);
}
