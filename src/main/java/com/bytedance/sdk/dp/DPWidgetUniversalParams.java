package com.bytedance.sdk.dp;

/** Options of the universal (data only) feed. */
public final class DPWidgetUniversalParams {

    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public String mScene = "";
    public ArticleLevel mArticleLevel = ArticleLevel.LEVEL_1;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHER;
    public boolean mDisableLuckView = false;

    private DPWidgetUniversalParams() {
    }

    public static DPWidgetUniversalParams obtain() {
        return new DPWidgetUniversalParams();
    }

    /** How many article levels a feed request asks for. */
    public enum ArticleLevel {
        LEVEL_1(1), LEVEL_2(2), LEVEL_3(3);

        private final int level;

        ArticleLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
