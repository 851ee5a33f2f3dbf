/*
 * View contract that receives loaded channel data, flagged as refresh or not.
 */
package app.news;

import android.content.Context;

import java.util.List;

import mvp.BaseView;

public interface ChannelPage extends BaseView {

    void onDataLoaded(boolean isRefresh, List data);

    @Override
    Context getContext();
}
