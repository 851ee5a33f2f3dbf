/* Stand-in for the Baidu content (CPU) SDK: loads pages of a channel's native feed items. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> map, DataPostBackListener listener);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    /** Lets the page's event handler send data back to the landing page. */
    public interface DataPostBackListener {
        void postback(JSONObject data);
    }

    private final Context context;
    private final CPUAdListener listener;
    private int pageSize = 10;
    private CPUAdRequest request;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    /** Loads a page of the channel; the listener hears the items (or an error) on the main thread. */
    public void loadAd(int page, int channelId, boolean refresh) {
        CpuFeed.LandingListener landing = new CpuFeed.LandingListener() {
            @Override
            public void onEvent(HashMap<String, Object> event) {
                listener.onLpCustomEventCallBack(event, data -> { });
            }

            @Override
            public void onExit() {
                listener.onExitLp();
            }
        };
        List<IBasicCPUData> items = CpuFeed.page(channelId, page, pageSize, landing);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (items.isEmpty()) listener.onAdError("no content for channel " + channelId, 1040001);
            else listener.onAdLoaded(items);
        });
    }
}
