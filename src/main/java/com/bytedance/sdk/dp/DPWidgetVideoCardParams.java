package com.bytedance.sdk.dp;

import android.app.Activity;

/** Options of the video card. */
public final class DPWidgetVideoCardParams {

    public IDPVideoCardListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public Activity mActivity;
    public IDislikeListener mDislikeListener;
    public boolean mIsHideTitle = false;
    public int mCardHeight = 0;
    public String mVideoCardAdCodeId;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public float mReportTopPadding = 0;
    public boolean mDisableLuckView = false;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHER;

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams hideTitle(boolean hide) {
        mIsHideTitle = hide;
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Activity activity, IDislikeListener listener) {
        mActivity = activity;
        mDislikeListener = listener;
        return this;
    }

    public interface IDislikeListener {
        void onSelected(String msg);
    }
}
