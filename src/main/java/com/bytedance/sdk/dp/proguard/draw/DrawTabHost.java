package com.bytedance.sdk.dp.proguard.draw;

import android.view.View;
import android.view.ViewGroup;

/** The tabs a draw page may sit under (recommend / follow); the page asks them through this. */
public interface DrawTabHost {

    interface TabsView {
        ViewGroup getTabsSlidingView();
    }

    interface TabController {
        void finishRefresh();

        View getRefreshTarget();

        String getTabInfo();

        TabsView getTabsView();
    }
}
