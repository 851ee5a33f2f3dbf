/* Stand-in for Pangle (open ad SDK) TTAppContextHolder: the context the SDK was started with. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }
}
