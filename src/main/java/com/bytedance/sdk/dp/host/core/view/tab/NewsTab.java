package com.bytedance.sdk.dp.host.core.view.tab;

/**
 * One tab of the news tabs: its title and channel.
 */
public class NewsTab {
    private final NewsPagerSlidingTab.TabItem tabItem;

    public NewsTab(NewsPagerSlidingTab.TabItem tabItem) {
        this.tabItem = tabItem;
    }

    public NewsPagerSlidingTab.TabItem getTabItem() {
        return tabItem;
    }
}
