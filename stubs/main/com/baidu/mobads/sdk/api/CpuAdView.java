/*
 * Stand-in for the Baidu content (CPU) SDK: the web feed of one channel as a view. requestData()
 * fills it with the channel's items; a tap opens the item's landing page, whose events reach the
 * listener through onLpContentStatus and onExitLp.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpuAdView extends RelativeLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String impressionId);

        void onContentClick();

        void onContentImpression(String impressionId);

        void onExitLp();

        void onLpContentStatus(Map<String, Object> map);
    }

    private final int channelId;
    private final CpuAdViewInternalStatusListener listener;
    private final ListView list;
    private int page;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param, CpuAdViewInternalStatusListener listener) {
        super(context);
        this.channelId = channelId;
        this.listener = listener;
        list = new ListView(context);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Loads the channel's next page into the view. */
    public void requestData() {
        CpuFeed.LandingListener landing = new CpuFeed.LandingListener() {
            @Override
            public void onEvent(HashMap<String, Object> event) {
                listener.onLpContentStatus(event);
            }

            @Override
            public void onExit() {
                listener.onExitLp();
            }
        };
        List<IBasicCPUData> items = CpuFeed.page(channelId, ++page, 10, landing);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (items.isEmpty()) {
                listener.loadDataError("no content for channel " + channelId);
                return;
            }
            String[] titles = new String[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = items.get(i).getTitle();
                listener.onContentImpression(items.get(i).getContentId());
            }
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> {
                listener.onContentClick();
                items.get(position).handleClick(view);
            });
        });
    }
}
