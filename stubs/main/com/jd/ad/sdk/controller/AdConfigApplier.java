/* Stand-in for the JD ad SDK's controller.AdConfigApplier (applies the app's SDK config) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.controller;

import com.jd.ad.sdk.JadYunSdkConfig;

public class AdConfigApplier {
    private static volatile JadYunSdkConfig applied;

    public static void apply(JadYunSdkConfig config) {
        applied = config;
    }

    public static JadYunSdkConfig getApplied() {
        return applied;
    }
}
