/*
 * Receives the live video info response and keeps polling going. On success it turns auto scroll
 * on, stores the server's poll interval, passes the data to LiveVideoActivity and schedules the
 * next poll. On error it schedules the next poll as well.
 */
package com.meltara.speech.experience;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import java.io.IOException;

import http.ApiCallback;
import http.ApiError;

public class LiveVideoCallback extends ApiCallback {

    public final LiveVideoActivity activity;

    public LiveVideoCallback(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LiveVideoDataInfo liveResult = (LiveVideoDataInfo) data;
        LiveVideoActivity.setAutoScroll(activity, true);
        activity.pollInterval = liveResult.getImPollMilliseconds();
        activity.onLiveInfoLoaded(liveResult);
        activity.schedulePoll();
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // 网络未中断 设置自动滚动
        boolean setAutoScroll = !(error.getCause() instanceof IOException);
        LiveVideoActivity.setAutoScroll(activity, setAutoScroll);
        activity.schedulePoll();
    }

}
