// Stand-in for the reward SDK (Pangrowth)'s context holder: the reward context.
package app.sdk;

import android.content.Context;

public enum ContextHolder {
    INSTANCE;

    public Context getContext() {
        return com.bytedance.sdk.openadsdk.TTAppContextHolder.getContext();
    }
}
