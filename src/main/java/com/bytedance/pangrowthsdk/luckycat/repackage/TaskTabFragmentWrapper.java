/*
 * Adapts an ITaskTabFragment to IPangrowthTaskTabFragment by forwarding each call to the wrapped
 * fragment and logging whether it is present. A null wrapped fragment makes getFragment return
 * null and turns the other calls into no-ops.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.support.v4.app.Fragment;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthTaskTabFragment;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;

import v2.AdLogger;

public class TaskTabFragmentWrapper implements IPangrowthTaskTabFragment {
    /**
     * May be null; every method checks it before delegating.
     */
    private ITaskTabFragment tabFragment;

    public TaskTabFragmentWrapper(ITaskTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public Fragment getFragment() {
        // The boolean in each log line records whether a wrapped fragment exists.
        AdLogger.info("PangrowthTabFragment", "getFragment() " + (tabFragment != null));
        if (tabFragment != null) {
            return tabFragment.getFragment();
        }
        // Callers must handle null here when the wrapper was built without a fragment.
        return null;
    }

    @Override
    public void onTabInvisible() {
        AdLogger.info("PangrowthTabFragment", "onTabInvisible() " + (tabFragment != null));
        if (tabFragment != null) {
            tabFragment.onTabInvisible();
        }
    }

    @Override
    public void onTabRefresh() {
        AdLogger.info("PangrowthTabFragment", "onTabRefresh() " + (tabFragment != null));
        if (tabFragment != null) {
            tabFragment.onTabRefresh();
        }
    }

    @Override
    public void onTabVisible() {
        AdLogger.info("PangrowthTabFragment", "onTabVisible() " + (tabFragment != null));
        if (tabFragment != null) {
            tabFragment.onTabVisible();
        }
    }

    @Override
    public void setTaskTabCallback(ITaskTabCallback taskTabCallback) {
        // The callback is passed through as given, including null.
        AdLogger.info("PangrowthTabFragment", "setTaskTabCallback() " + (tabFragment != null) + " " + (taskTabCallback != null));
        if (tabFragment != null) {
            tabFragment.setTaskTabCallback(taskTabCallback);
        }
    }
}
