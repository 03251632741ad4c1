/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the common part of the custom adapter
 * loaders. It keeps what the adapter reports through its call... methods so the host can read it. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediationCustomBaseLoader {
    /** Each call... the adapter made, in order, named without "call" ("loadSuccess", "bannerAdShow", ...). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The config of the last requestLoad; getBiddingType() reads it. */
    public volatile MediationCustomServiceConfig serviceConfig;
    /** Price given with callLoadSuccess(price), in fen; null after a success without price. */
    public volatile Double loadPrice;
    public volatile int loadFailCode;
    public volatile String loadFailMsg;
    /** Last receiveBidResult: null until one arrives. */
    public volatile Boolean bidWin;
    public volatile double bidWinnerPrice;
    public volatile int bidLoseReason;
    public volatile Map<String, Object> bidExtra;

    /** What the mediation does to load: keeps the config, then calls the adapter's load. */
    public final void requestLoad(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        serviceConfig = config;
        load(context, adSlot, config);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public int getBiddingType() {
        MediationCustomServiceConfig config = serviceConfig;
        return config == null ? 0 : config.getBiddingType();
    }

    public void callLoadSuccess() {
        loadPrice = null;
        record("loadSuccess");
    }

    public void callLoadSuccess(double price) {
        loadPrice = price;
        record("loadSuccess");
    }

    public void callLoadFail(int code, String msg) {
        loadFailCode = code;
        loadFailMsg = msg;
        record("loadFail");
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    /** The mediation's auction result for this adapter's bid. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        bidWinnerPrice = winnerPrice;
        bidLoseReason = loseReason;
        bidExtra = extra;
        bidWin = win;
    }

    public void onDestroy() {
    }

    protected final void record(String call) {
        calls.add(call);
    }
}
