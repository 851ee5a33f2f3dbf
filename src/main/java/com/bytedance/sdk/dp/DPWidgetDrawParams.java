package com.bytedance.sdk.dp;

/** Options of the short-video (draw) feed. */
public final class DPWidgetDrawParams {

    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public int mAdOffset = 0;
    public int mBottomOffset = 0;
    public int mDrawChannelType = 1;
    public int mDrawContentType = 1;
    public boolean mEnableRefresh = true;
    public long mHostGroupId = -1;
    public boolean mIsHideFollow = false;
    public boolean mIsShowGuide = true;
    public boolean mDisableLuckView = false;
    public float mReportTopPadding = 0;
    public DPRole mRole = DPRole.NONE;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }
}
