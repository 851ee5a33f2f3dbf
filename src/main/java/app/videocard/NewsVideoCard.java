/*
 * Widget that wraps a VideoCardView, built lazily on the first getView call from the data, params,
 * ad slot, scene tag and progress callback passed to the constructor. pauseVideo and resumeVideo
 * forward visibility notices to that view. destroy clears ad state keyed by the params, and
 * reportShow reports the component with the first data item. The text metadata getters return
 * fixed empty values.
 */
package app.videocard;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;

import ad.AdManager;
import ad.AdSlot;
import app.live.model.DrawItem;
import dp.report.EventReporter;
import dp.report.FeedExposureTracker;
import app.widget.BaseWidget;

public class NewsVideoCard extends BaseWidget {
    private List<Object> dataList;
    private DPWidgetVideoCardParams cardParams;

    private VideoCardView cardView;

    private List<Object> extraList;
    private int position;
    private AdSlot adSlot;
    private String sceneTag;
    private FeedExposureTracker.VideoProgressCallback actionListener;

    public NewsVideoCard(List<Object> dataList, List<Object> extraList, DPWidgetVideoCardParams cardParams,
                         int position, AdSlot adSlot, String sceneTag, FeedExposureTracker.VideoProgressCallback actionListener) {
        this.dataList = dataList;
        this.extraList = extraList;
        this.adSlot = adSlot;
        this.position = position;
        this.cardParams = cardParams;
        this.sceneTag = sceneTag;
        this.actionListener = actionListener;
    }

    public void pauseVideo() {
        if (cardView != null) {
            cardView.notifyVisible();
        }
    }

    public void resumeVideo() {
        if (cardView != null) {
            cardView.notifyHidden();
        }
    }

    @Override
    public void destroy() {
        if (cardParams != null) {
            // Removes the AdManager entry keyed by the hash code of these params; nothing is
            // removed when the params are null.
            AdManager.getInstance().remove(cardParams.hashCode());
        }
    }

    @Override
    public View getView() {
        // Created only once, so later calls return the same view instance.
        if (cardView == null) {
            cardView = VideoCardView.create(InnerManager.getContext(), cardParams, dataList, extraList, position, adSlot, sceneTag, actionListener);
        }
        return cardView;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        DPWidgetVideoCardParams p = cardParams;
        // The first element is cast to DrawItem. A null or empty list reports a null source.
        DrawItem source = dataList != null && !dataList.isEmpty() ? (DrawItem) dataList.get(0) : null;
        EventReporter.reportComponentShow("video_short_card", p.mComponentPosition, p.mScene, source, null);
    }


}
