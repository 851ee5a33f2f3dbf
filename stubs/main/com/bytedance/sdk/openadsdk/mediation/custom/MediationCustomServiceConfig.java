/* Stand-in for GroMore MediationCustomServiceConfig: the custom network's slot for one request. */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnName;
    private final String slotId;

    public MediationCustomServiceConfig(String adnName, String slotId) {
        this.adnName = adnName;
        this.slotId = slotId;
    }

    public String getADNNetworkName() {
        return adnName;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }

    @Override
    public String toString() {
        return adnName + ":" + slotId;
    }
}
