/*
 * Whenever the refresh layout asks for more results, it advances the activity's record page by one
 * and reloads the log for the callback's stored round id.
 */
package com.evsanix.xclxx.view.duobao;

import android.support.annotation.NonNull;

import ui.refresh.RefreshLayoutHost;

import listener.ResultListener;

class LoadMoreListener implements ResultListener {
    final DuoBaoListCallback callback;

    LoadMoreListener(DuoBaoListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull RefreshLayoutHost refreshLayout) {
        callback.activity.page++;
        callback.activity.loadLog(callback.index);
    }
}
