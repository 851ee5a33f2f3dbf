// Stand-in for the red-packet SDK's repackaged HTTP client pieces (extra client settings: none).
package app.redpacket.impl;

public class ClientConfig {
    private static final ClientConfig INSTANCE = new ClientConfig();

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public Object getConfig() {
        return null;
    }
}
