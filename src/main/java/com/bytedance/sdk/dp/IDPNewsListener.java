package com.bytedance.sdk.dp;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;
import java.util.Map;

/** Host callbacks of the news widgets; every one is optional. */
public abstract class IDPNewsListener extends IDPBaseListener {

    public void onDPRefreshStart() {
    }

    public void onDPPageStateChanged(DPPageState state) {
    }

    public void onDPNewsLike(@Nullable Map<String, Object> map, @Nullable IDPNativeData data) {
    }

    public void onDPNewsFavor(@Nullable Map<String, Object> map, @Nullable IDPNativeData data) {
    }

    public boolean onDPNewsClickShare(Map<String, Object> map) {
        return false;
    }

    public void onDPNewsOtherE(Map<String, Object> map) {
    }

    public void onDPNewsOtherC(Map<String, Object> map) {
    }

    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPNewsScrollTop(@Nullable Map<String, Object> map) {
    }

    /** Returns the group ids (Long) the host wants removed from the given items. */
    public List<Long> onDPNewsFilter(List<Map<String, Object>> news) {
        return null;
    }

    public View onDPStickView(Activity activity, RecyclerView recyclerView) {
        return null;
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }
}
