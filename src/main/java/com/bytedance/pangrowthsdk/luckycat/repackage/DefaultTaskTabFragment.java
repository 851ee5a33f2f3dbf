/*
 * Fallback task tab: each getFragment call returns a new DefaultFragment, and visibility, refresh
 * and callback calls are ignored.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.support.v4.app.Fragment;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthTaskTabFragment;
import com.bytedance.pangrowthsdk.luckycat.impl.fragment.DefaultFragment;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;

public class DefaultTaskTabFragment implements IPangrowthTaskTabFragment {

    @Override
    public Fragment getFragment() {
        // No instance is kept, so every call creates a separate fragment.
        return new DefaultFragment();
    }

    @Override
    public void onTabInvisible() {

    }

    @Override
    public void onTabRefresh() {

    }

    @Override
    public void onTabVisible() {

    }

    @Override
    public void setTaskTabCallback(ITaskTabCallback taskTabCallback) {

    }
}
