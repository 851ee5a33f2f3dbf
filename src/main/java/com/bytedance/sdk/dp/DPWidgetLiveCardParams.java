package com.bytedance.sdk.dp;

/** Options of the live card feed. */
public final class DPWidgetLiveCardParams {

    public IDPLiveCardListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public String mLiveCardCodeId;
    public int mPadding = 0;
    public boolean mShowRefreshAnim = true;

    private DPWidgetLiveCardParams() {
    }

    public static DPWidgetLiveCardParams obtain() {
        return new DPWidgetLiveCardParams();
    }
}
