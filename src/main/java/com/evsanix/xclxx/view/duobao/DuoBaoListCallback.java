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
    final DuoBaoActivity this$0;
     DuoBaoListCallback(DuoBaoActivity this$0, int index) {
        this.this$0 = this$0;
        this.index = index;
    }

    @Override
    public void onError() {
        this$0.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFail(ArrayMap<String, Object> arrayMap, Context context) {
        this$0.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> arrayMap) {
        if (!ObjectUtils.isEmpty(arrayMap)){
            MapBeanConverter converter = new MapBeanConverter();
            converter.putAll(arrayMap);
            this$0.logList = converter.toBean(DuobaoList.class);
            if (!ObjectUtils.isEmpty(this$0.logList)){
                for (int i = 0; i < this$0.logList.getData().getData().size(); i++) {
                    this$0.recordList.add(this$0.logList.getData().getData().get(i));
                }
                if (this$0.recordAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this$0.mActivity);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    this$0.recordRecycler.setLayoutManager(layoutManager);
                    this$0.recordAdapter = new DuoBaoActivity.RecyclerViewAdapter(this$0.mActivity,this$0. recordList);
                    this$0.recordRecycler.setAdapter(this$0.recordAdapter);
                }else {
                    this$0.recordAdapter.notifyDataSetChanged();
                }
                if (this$0.logList.getData().getData().size() < this$0.perPage) {
                    this$0.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    this$0.refreshLayout.finishLoadMore(0,true,false);
                }
                this$0.refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
            }
        }
    }
}
