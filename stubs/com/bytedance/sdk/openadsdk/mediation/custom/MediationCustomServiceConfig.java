/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the slot config the mediation hands to
 * a custom adapter's load. The host builds it with the constructor or the setters. */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private String adnNetworkSlotId;
    private int subAdtype;
    private int biddingType;

    public MediationCustomServiceConfig() {
    }

    /** biddingType 1 is client bidding; subAdtype is the slot's sub type (3 for a banner). */
    public MediationCustomServiceConfig(String adnNetworkSlotId, int subAdtype, int biddingType) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.subAdtype = subAdtype;
        this.biddingType = biddingType;
    }

    /** The network's own slot id (Kotlin: adnNetworkSlotId). */
    public String getADNNetworkSlotId() { return adnNetworkSlotId; }
    public void setADNNetworkSlotId(String id) { adnNetworkSlotId = id; }
    public int getSubAdtype() { return subAdtype; }
    public void setSubAdtype(int subAdtype) { this.subAdtype = subAdtype; }
    public int getBiddingType() { return biddingType; }
    public void setBiddingType(int biddingType) { this.biddingType = biddingType; }
}
