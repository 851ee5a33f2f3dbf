// Stand-in for the reward SDK (Pangrowth)'s context holder.
package app.sdk;

import android.content.Context;

public enum RewardContext {
    INSTANCE;

    private Context context;
    private String did;

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onDidReady(Context context, String did) {
        this.did = did;
    }
}
