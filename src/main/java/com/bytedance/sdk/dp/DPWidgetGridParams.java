package com.bytedance.sdk.dp;

/** Options of the grid widget. */
public final class DPWidgetGridParams {

    public IDPGridListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public String mDrawAdCodeId;
    public String mDrawNativeAdCodeId;
    public boolean mDisableLuckView = false;
    public boolean mEnableRefresh = true;

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }
}
