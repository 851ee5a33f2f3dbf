/* Stand-in for Pangle (open ad SDK) TTAdManager. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new MediationAdNative(context);
    }

    public String getSDKVersion() {
        return TTAdSdk.VERSION;
    }
}
