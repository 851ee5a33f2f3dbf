/* Stand-in for the JD ad SDK's util.AdSdkLogger (the ad log switch) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

public class AdSdkLogger {
    public static volatile boolean enabled;
}
