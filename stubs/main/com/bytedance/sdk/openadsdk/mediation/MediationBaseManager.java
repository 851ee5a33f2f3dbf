/* Stand-in for Pangle/GroMore mediation manager of a loaded ad (ad.getMediationManager()). */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public boolean isReady() {
        return showEcpm != null;
    }
}
