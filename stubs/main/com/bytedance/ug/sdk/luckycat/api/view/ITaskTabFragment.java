// Stand-in for the red-packet (LuckyCat) reward SDK's task tab page.
package com.bytedance.ug.sdk.luckycat.api.view;

import android.support.v4.app.Fragment;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;

public interface ITaskTabFragment {
    Fragment getFragment();

    void onTabInvisible();

    void onTabRefresh();

    void onTabVisible();

    void setTaskTabCallback(ITaskTabCallback callback);
}
