/* Stand-in for the JD ad SDK's state.ForegroundState (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.state;

public class ForegroundState {
    public static volatile boolean isActive;
}
