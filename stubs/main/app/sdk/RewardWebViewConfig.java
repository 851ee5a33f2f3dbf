// Stand-in for the reward SDK (Pangrowth)'s web page settings.
package app.sdk;

public class RewardWebViewConfig {
    private final boolean needPrecreate;

    public RewardWebViewConfig(boolean needPrecreate) {
        this.needPrecreate = needPrecreate;
    }
}
