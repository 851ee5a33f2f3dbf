/* Stand-in for the JD ad SDK's loader.NativeAdLoader (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.loader;

import android.app.Activity;

import com.jd.ad.sdk.core.AppState;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.nativeview.NativeAdCallbackWrapper;

public interface NativeAdLoader {
    void load(Activity activity, JadNativeSlot slot, NativeAdCallbackWrapper callback, String requestId, AppState.AdType type);
}
