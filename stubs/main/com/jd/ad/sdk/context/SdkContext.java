/* Stand-in for the JD ad SDK's context.SdkContext (the application context the SDK keeps) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.context;

import android.content.Context;

public class SdkContext {
    private volatile Context context;

    public static void attach(Context c) {
        InstanceHolder.instance.updateContext(c);
    }

    public void updateContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public static class InstanceHolder {
        public static SdkContext instance = new SdkContext();
    }
}
