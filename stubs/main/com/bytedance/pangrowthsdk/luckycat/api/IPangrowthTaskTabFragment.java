// Stand-in for the red-packet (LuckyCat) reward SDK's task tab.
package com.bytedance.pangrowthsdk.luckycat.api;

import android.support.v4.app.Fragment;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;

public interface IPangrowthTaskTabFragment {
    Fragment getFragment();

    void onTabInvisible();

    void onTabRefresh();

    void onTabVisible();

    void setTaskTabCallback(ITaskTabCallback callback);
}
