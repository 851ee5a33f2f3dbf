/* Stand-in for the Baidu content (CPU) SDK: loads the list of content channels. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CpuChannelListManager {

    public interface CpuChannelListListener {
        void onChannelListLoaded(List<CpuChannelResponse> list);

        void onChannelListError(String msg, int errorCode);
    }

    private final CpuChannelListListener listener;

    public CpuChannelListManager(Context context, CpuChannelListListener listener) {
        this.listener = listener;
    }

    public void loadChannelList(String appId, String subChannelId) {
        List<CpuChannelResponse> list = new ArrayList<>();
        for (int i = 0; i < CpuFeed.CHANNEL_IDS.length; i++) {
            list.add(new CpuChannelResponse(CpuFeed.CHANNEL_IDS[i], CpuFeed.CHANNEL_NAMES[i]));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onChannelListLoaded(list));
    }
}
