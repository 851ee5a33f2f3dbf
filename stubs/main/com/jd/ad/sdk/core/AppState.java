/* Stand-in for the JD ad SDK's core.AppState (SDK version, foreground flag, ad types) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.core;

public class AppState {
    public static final String sdkVersion = "stand-in";
    public static volatile boolean isForeground;

    public enum AdType {
        SPLASH, FEED, INTERSTITIAL, BANNER
    }
}
