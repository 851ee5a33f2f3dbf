/* Stand-in for the JD ad SDK's report.NativeLoaderProvider (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.report;

import android.app.Application;

public class NativeLoaderProvider {
    private volatile Application application;

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public static class InstanceHolder {
        public static NativeLoaderProvider instance = new NativeLoaderProvider();
    }
}
