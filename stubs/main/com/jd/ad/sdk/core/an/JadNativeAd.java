/* Stand-in for the JD ad SDK's core.an.JadNativeAd (one loaded plain ad) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.core.an;

import android.view.View;

public class JadNativeAd {
    private final String placementId;
    private final View view;

    public JadNativeAd(String placementId, View view) {
        this.placementId = placementId;
        this.view = view;
    }

    public String getPlacementId() {
        return placementId;
    }

    public View getAdView() {
        return view;
    }
}
