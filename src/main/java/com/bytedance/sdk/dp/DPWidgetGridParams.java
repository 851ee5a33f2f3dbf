package com.bytedance.sdk.dp;

/** Options of the grid widget. */
public final class DPWidgetGridParams {

    public IDPGridListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public String mDrawAdCodeId;
    public String mDrawNativeAdCodeId;
    public String mGridAdCodeId;
    /** 2: the two-column staggered feed with ad cards; others: the plain grid. */
    public int mCardStyle = 1;
    public float mReportTopPadding = 0;
    public boolean mDisableLuckView = false;
    public boolean mEnableRefresh = true;

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }
}
