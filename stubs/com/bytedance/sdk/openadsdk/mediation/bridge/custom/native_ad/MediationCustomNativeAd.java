/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): one ad of a custom feed adapter, which
 * the mediation renders; it keeps what the ad reports through its call... methods. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationCustomNativeAd {
    /** Each call... in order, named without "call" ("renderSuccess", "adShow", "adClick", "dislikeShow"...). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public volatile int renderWidth;
    public volatile int renderHeight;
    public volatile int renderFailCode;
    public volatile String renderFailMsg;
    private volatile boolean expressAd;
    private volatile Number biddingPrice = 0.0;
    private volatile boolean destroyed;

    public boolean isExpressAd() { return expressAd; }
    public void setExpressAd(boolean express) { expressAd = express; }

    /** The client bidding price in fen. */
    public Number getBiddingPrice() { return biddingPrice; }
    public void setBiddingPrice(Number price) { biddingPrice = price; }

    /** The mediation asks the ad to build its view; the ad answers with callRenderSuccess/Fail. */
    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return destroyed ? MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void callRenderSuccess(int width, int height) {
        renderWidth = width;
        renderHeight = height;
        calls.add("renderSuccess");
    }

    public void callRenderFail(View view, int code, String msg) {
        renderFailCode = code;
        renderFailMsg = msg;
        calls.add("renderFail");
    }

    public void callAdShow() { calls.add("adShow"); }
    public void callAdClick() { calls.add("adClick"); }
    public void callDislikeShow() { calls.add("dislikeShow"); }
}
