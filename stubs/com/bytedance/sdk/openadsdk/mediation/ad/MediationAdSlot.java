/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the mediation options of a request
 * (sound, bid notification, splash options), kept as given. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public boolean muted;
    public float volume = 1f;
    public boolean bidNotify;
    public boolean splashShakeButton;
    public boolean splashPreLoad;

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) { slot.muted = muted; return this; }
        public Builder setVolume(float volume) { slot.volume = volume; return this; }
        public Builder setBidNotify(boolean bidNotify) { slot.bidNotify = bidNotify; return this; }
        public Builder setSplashShakeButton(boolean shake) { slot.splashShakeButton = shake; return this; }
        public Builder setSplashPreLoad(boolean preLoad) { slot.splashPreLoad = preLoad; return this; }

        public MediationAdSlot build() { return slot; }
    }
}
