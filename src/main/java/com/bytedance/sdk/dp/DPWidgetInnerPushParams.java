package com.bytedance.sdk.dp;

/** Options of the inner push card. */
public final class DPWidgetInnerPushParams {

    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public DPWidgetUniversalParams.ArticleLevel mArticleLevel = DPWidgetUniversalParams.ArticleLevel.LEVEL_1;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHER;

    private DPWidgetInnerPushParams() {
    }

    public static DPWidgetInnerPushParams obtain() {
        return new DPWidgetInnerPushParams();
    }
}
