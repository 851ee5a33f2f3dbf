package com.bytedance.sdk.dp;

import android.graphics.Typeface;

/** Options of the inner push card. */
public final class DPWidgetInnerPushParams {

    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public DPWidgetUniversalParams.ArticleLevel mArticleLevel = DPWidgetUniversalParams.ArticleLevel.LEVEL_1;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHER;
    /** Card look: corner radii (dp, pairs per corner), colours, text sizes (sp) and faces. */
    public float[] mBackgroundRadius;
    public int mBackgroundColor = 0xFFFFFFFF;
    public float[] mImageRadius;
    public float mTitleTextSize = 15;
    public int mTitleTextColor = 0xFF222222;
    public Typeface mTitleTypeface;
    public float mWatchTextSize = 12;
    public int mWatchTextColor = 0xFF999999;
    public Typeface mWatchTypeface;
    public boolean mShowWatch = true;
    /** How long (ms) the card stays before it hides itself. */
    public long mShowDuration = 5000;

    private DPWidgetInnerPushParams() {
    }

    public static DPWidgetInnerPushParams obtain() {
        return new DPWidgetInnerPushParams();
    }
}
