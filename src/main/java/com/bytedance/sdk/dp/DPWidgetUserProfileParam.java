package com.bytedance.sdk.dp;

/** Options of the user profile page. */
public final class DPWidgetUserProfileParam {

    public IDPDrawListener mIDPDrawListener;
    public String mScene = "";
    public int mWidth = 0;
    public boolean mDisableLuckView = false;

    private DPWidgetUserProfileParam() {
    }

    public static DPWidgetUserProfileParam obtain() {
        return new DPWidgetUserProfileParam();
    }

    public enum PageType {
        PAGE_MY_FOLLOW, PAGE_MY_FAVORITE, PAGE_HOME
    }
}
