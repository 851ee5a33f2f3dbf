/*
 * Handles one page response for DuoBaoActivity's record list and reads and writes that activity's
 * fields directly. An error or a failed request only stops the load-more indicator. A successful
 * response is parsed into logList and its entries are appended to recordList. The adapter is built
 * on the first page and only notified after that. The callback then decides from the page size
 * whether more data may follow and installs a LoadMoreListener that wraps this callback.
 */
package com.evsanix.xclxx.view.duobao;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;

import http.HttpCallback;

import com.evsanix.xclxx.view.duobao.bean.DuobaoList;

import converter.MapBeanConverter;

import util.ObjectUtils;

 class DuoBaoListCallback extends HttpCallback{
    final int index;
    final DuoBaoActivity activity;
     DuoBaoListCallback(DuoBaoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onError() {
        activity.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFail(ArrayMap<String, Object> arrayMap, Context context) {
        activity.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> arrayMap) {
        if (!ObjectUtils.isEmpty(arrayMap)){
            MapBeanConverter converter = new MapBeanConverter();
            converter.putAll(arrayMap);
            activity.logList = converter.toBean(DuobaoList.class);
            if (!ObjectUtils.isEmpty(activity.logList)){
                // Appends rather than replaces, so recordList grows across pages.
                for (int i = 0; i < activity.logList.getData().getData().size(); i++) {
                    activity.recordList.add(activity.logList.getData().getData().get(i));
                }
                if (activity.recordAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity.mActivity);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    activity.recordRecycler.setLayoutManager(layoutManager);
                    activity.recordAdapter = new DuoBaoActivity.RecyclerViewAdapter(activity.mActivity,activity. recordList);
                    activity.recordRecycler.setAdapter(activity.recordAdapter);
                }else {
                    activity.recordAdapter.notifyDataSetChanged();
                }
                // A page shorter than perPage ends paging. A full page finishes with no delay as a
                // success that allows more to load, for example 10 entries when perPage is 10.
                if (activity.logList.getData().getData().size() < activity.perPage) {
                    activity.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    activity.refreshLayout.finishLoadMore(0,true,false);
                }
                activity.refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
            }
        }
    }
}
