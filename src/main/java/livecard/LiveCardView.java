/*
 * View contract through which the presenter delivers refresh or load-more card lists.
 */
package livecard;

import android.content.Context;

import java.util.List;

import mvp.BaseView;

public interface LiveCardView extends BaseView {
    void showData(boolean isRefresh, List list);

    @Override
    Context getContext();
}
