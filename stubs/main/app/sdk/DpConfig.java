// Stand-in for the reward SDK (Pangrowth)'s content-SDK settings.
package app.sdk;

public enum DpConfig {
    INSTANCE;

    private String appId;
    private boolean debug;
    private String partner;
    private String secureKey;
    private String mockSessionId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public void setMockSessionId(String mockSessionId) {
        this.mockSessionId = mockSessionId;
    }
}
