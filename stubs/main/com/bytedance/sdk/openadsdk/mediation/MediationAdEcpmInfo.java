/* Stand-in for Pangle/GroMore mediation MediationAdEcpmInfo: which network's ad was shown, at what eCPM. */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }
}
