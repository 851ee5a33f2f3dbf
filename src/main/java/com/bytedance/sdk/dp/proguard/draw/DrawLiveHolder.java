/*
 * Shows one live-stream item in the vertical feed. On bind it creates a LiveController for the
 * item, adds the controller's entry view to a container and prepares it; the show, resume, pause
 * and stop callbacks then play or pause it. The same callbacks time how long the stream was
 * visible and send live_preview_over with that duration on pause or stop. sceneType 100 switches
 * both the entry view's source group and the reported show_scene. releaseView frees the controller
 * and empties the container, and the next bind then creates a new controller.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.utils.LG;

import event.EventBuilder;
import live.LiveController;
import liveview.LiveEntryView;
import liveview.LiveViewListener;
import app.live.model.DrawItem;

import java.util.Map;

class DrawLiveHolder extends BaseDrawHolder<DrawItem> {

    // 100 表示直播频道入口
    private int sceneType = 0;
    /**
     * The entry view is added here on bind; it is found in initView, which therefore has to run
     * before bindData.
     */
    private FrameLayout liveContainer;
    /**
     * Created on the first bind and reused by later binds, whatever item they carry, until
     * releaseView clears it.
     */
    private LiveController liveController;
    private DrawItem drawItem;
    private DrawAdapter.LiveCallback callback;

    /**
     * Wall-clock start times in milliseconds, where 0 means no interval is open; they are set by
     * onShow and onResume and closed by onPause and onStop.
     */
    private long showStartTime = 0;
    private long pauseStartTime = 0;

    private String eventTag;
    private String eventGroup;
    private Map<String, Object> extraParams;

    /**
     * Only the scene type, callback and event context are stored; the tag and group are later
     * handed to EventBuilder when a duration is reported.
     */
    DrawLiveHolder(int sceneType, DrawAdapter.LiveCallback callback, DPWidgetDrawParams params, int source,
            String eventTag, String eventGroup, Map<String, Object> extraParams) {
        super();
        this.sceneType = sceneType;
        this.callback = callback;
        this.eventGroup = eventGroup;
        this.eventTag = eventTag;
        this.extraParams = extraParams;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_live;
    }

    @Override
    protected void releaseView() {
        // The controller is released and dropped so that ensureLiveController builds a new one on
        // the next bind.
        if (liveController != null) {
            liveController.release();
            liveController = null;
        }
        if (liveContainer != null) {
            liveContainer.removeAllViews();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Play and the item-show callback need a controller, but the show timer below starts
        // either way.
        if (liveController != null) {
            liveController.play();
            if (callback != null) {
                callback.onItemShow(drawItem);
            }
        }
        showStartTime = System.currentTimeMillis();
        LG.d("DrawHolderLive", "show");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveController != null) {
            liveController.pause();
        }
        // Only one interval is reported per pause: a show interval takes priority over a resume
        // interval, and both are cleared so a following onStop does not count either twice.
        if (showStartTime != 0) {
            long showTime = System.currentTimeMillis() - showStartTime;
            reportLiveDuration(showTime);
            showStartTime = 0;
            pauseStartTime = 0;
        } else if (pauseStartTime != 0) {
            long resumePauseTime = System.currentTimeMillis() - pauseStartTime;
            reportLiveDuration(resumePauseTime);
            pauseStartTime = 0;
        }
        LG.d("DrawHolderLive", "pause");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveController != null) {
            liveController.pause();
        }
        // Reports the same way as onPause, except that when a show interval is reported here,
        // pauseStartTime is left as it is.
        if (showStartTime != 0) {
            long showTime = System.currentTimeMillis() - showStartTime;
            reportLiveDuration(showTime);
            showStartTime = 0;
        } else if (pauseStartTime != 0) {
            long resumePauseTime = System.currentTimeMillis() - pauseStartTime;
            reportLiveDuration(resumePauseTime);
            pauseStartTime = 0;
        }
        LG.d("DrawHolderLive", "stop");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveController != null) {
            liveController.play();
        }
        // Starts the interval closed by the next onPause/onStop; if showStartTime is still set
        // from onShow, that one is reported instead, and onPause then drops this one.
        pauseStartTime = System.currentTimeMillis();
        LG.d("DrawHolderLive", "resume");
    }

    @Override
    protected void initView(DrawItem drawItem, int position, @NonNull View itemView) {
        this.drawItem = drawItem;
        liveContainer = itemView.findViewById(R.id.ttdp_draw_item_live_frame);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void bindData(boolean firstBind, DrawItem data, int position, @NonNull View itemView) {
        this.drawItem = data;
        ensureLiveController(itemView.getContext(), drawItem);
        if (liveController != null) {
            LiveEntryView liveEntryView = null;
            // Scene 100 uses the live_channel group. Every other scene uses homepage_hot, or
            // homepage_hot_task when the item's live enter-from value says so.
            if (sceneType == 100) {
                LG.d("DrawHolderLive", "from live entrance: live_channel");
                liveEntryView = liveController.createEntryView("live_channel", "live_cell");
            } else {
                String fromGroup = "homepage_hot";
                if ("homepage_hot_task".equals(drawItem.getLiveEnterFrom())) {
                    fromGroup = "homepage_hot_task";
                }
                "live_cell".equals(drawItem.getLiveCellType());
                LG.d("DrawHolderLive", "from default: " + fromGroup + ", live_cell");
                liveEntryView = liveController.createEntryView(fromGroup, "live_cell");
            }
            // The listener has an empty body. The view is added and the controller prepared only
            // when an entry view was actually returned.
            if (liveEntryView != null) {
                liveEntryView.setListener(new LiveViewListener<Void>() {});
                liveContainer.addView(liveEntryView.getView());
                liveController.prepare();
            }
        }
    }

    private void ensureLiveController(Context context, DrawItem drawItem) {
        // Lazy creation: a controller that already exists is kept, so the item passed here matters
        // only for the first one.
        if (liveController == null) {
            liveController = LiveController.create(context, drawItem);
        }
    }

    private void reportLiveDuration(long stayTime) {
        // For example, a visible time of 8 ms sends nothing, while 10 ms is sent as the string
        // "10".
        if (stayTime < 10) {
            return; // 不统计短于 10 ms 的事件
        }
        // show_scene reflects sceneType, giving the preview-feed value for 100 and the video-feed
        // value otherwise; the duration is sent as a string.
        EventBuilder.create(eventGroup, "live_preview_over", eventTag, extraParams)
                .putString("duration", String.valueOf(stayTime))
                .putString("show_scene", sceneType == 100 ? "live_preview_feed" : "live_video_feed")
                .putString("category_server", drawItem.getCategoryServer())
                .send();
    }
}
