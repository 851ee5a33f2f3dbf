/* Stand-in for the JD ad SDK's core.ConfigLoader (the media config by app id) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.core;

public class ConfigLoader {
    private static volatile String appId;
    private static volatile int requests;

    public static void load(String id) {
        appId = id;
        requestConfig();
    }

    /** The stand-in has no config server: a request only counts. */
    public static void requestConfig() {
        requests++;
    }

    public static String getAppId() {
        return appId;
    }
}
