package com.bytedance.sdk.dp;

import java.util.List;

/** Options of the news widgets; fields are read by the widget, the listener set through its chained setter. */
public final class DPWidgetNewsParams {

    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public String mChannelCategory = "__all__";
    public List<IDPNativeData> mBannerDatas;
    public long mBannerFromGroupId;
    public boolean mDisableLuckView = false;
    public boolean mInterceptEvent = false;
    public boolean mIsOutside = false;
    public String mNewsListAdCodeId;
    public String mNewsDrawAdCodeId;
    public String mNewsDrawNativeAdCodeId;
    public String mNewsInterstitialAdCodeId;
    public int mOffscreenPageLimit = 0;
    public int mPadding = 0;
    public float mReportTopPadding = 0;
    public boolean mRoundCornerStyle = false;
    public boolean mShowRefreshAnim = true;
    public boolean mVideoJumpDraw = false;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }
}
