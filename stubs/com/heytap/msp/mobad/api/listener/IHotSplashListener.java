/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): hot splash callbacks. */
package com.heytap.msp.mobad.api.listener;

public interface IHotSplashListener {
    void onAdReady();

    void onAdShow(String transportData);

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String msg);
}
