/* Stand-in for GroMore MediationCustomNativeLoader: a custom network's native (feed) loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomLoader {
    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        report("loadSuccess", ads);
    }
}
