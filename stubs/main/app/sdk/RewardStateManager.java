// Stand-in for the reward SDK (Pangrowth)'s state: the device id it is given and whether start finished.
package app.sdk;

import android.content.Context;

public enum RewardStateManager {
    INSTANCE;

    private String did;
    private boolean initEnd;

    public void setDid(Context context, String did) {
        this.did = did;
    }

    public void onInitEnd() {
        initEnd = true;
    }

    public boolean isEnabled(Context context) {
        return initEnd;
    }
}
