package com.bytedance.sdk.dp;

/** Scene names for the luck view. */
public final class DPLuck {
    public static final String SCENE_DRAW = "draw";
    public static final String SCENE_GRID = "grid";
    public static final String SCENE_NEWS_FEED_ONE_TAB = "news_feed_one_tab";
    public static final String SCENE_NEWS_FEED_TABS = "news_feed_tabs";
    public static final String SCENE_PLAY_ACTIVITY = "play_activity";

    private DPLuck() {
    }
}
