/* Stand-in for the mediation ad SDK (com.bytedance.sdk.openadsdk): the user segment the mediation
 * targets by. */
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public class MediationConfigUserInfoForSegment {
    private String userId;
    private String channel;
    private String userValueGroup;
    private Map<String, String> customInfos;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getUserValueGroup() { return userValueGroup; }
    public void setUserValueGroup(String group) { userValueGroup = group; }
    public Map<String, String> getCustomInfos() { return customInfos; }
    public void setCustomInfos(Map<String, String> infos) { customInfos = infos; }
}
