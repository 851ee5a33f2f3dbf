package app.videocard;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.List;

import ad.AdSlot;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.net.model.FeedResponse;
import app.social.VideoBuilder;
import dp.report.FeedExposureTracker.VideoProgressCallback;
import request.RequestManager;

/**
 * Gets a video card's videos (from the feed of the card's scene, or the ones a feed row already
 * carries) and hands the card to the callback as a {@link NewsVideoCard}.
 */
final class VideoCardDataLoader {

    private DPWidgetVideoCardParams cardParams;
    private AdSlot adSlot;
    private AdSlot innerAdSlot;
    private String scene;

    void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
    }

    void setAdSlots(AdSlot adSlot, AdSlot innerAdSlot) {
        this.adSlot = adSlot;
        this.innerAdSlot = innerAdSlot;
    }

    void setScene(String scene) {
        this.scene = scene;
    }

    /** Requests the scene's videos; an empty answer is error -3. */
    void load(final IDPWidgetFactory.Callback callback, final int dpCardType) {
        RequestManager.getInstance().request(new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                loadWithFeed(data.getItemList(), callback, dpCardType, null);
            }

            @Override
            public void onFailure(int code, String msg, FeedResponse data) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }, VideoBuilder.create().setCategory(scene).setLabel("open")
                .setAuthor(cardParams == null ? "" : cardParams.mScene), null);
    }

    void loadWithFeed(List<DrawItem> feed, IDPWidgetFactory.Callback callback, int dpCardType,
                      VideoProgressCallback progressCallback) {
        if (callback == null) {
            return;
        }
        if (feed == null || feed.isEmpty()) {
            callback.onError(-3, ErrorMessages.errorMessage(-3));
            return;
        }
        List<Object> videos = new ArrayList<Object>(feed);
        // the first list is the card's source, the second the strip it shows (with its edge items)
        callback.onSuccess(new NewsVideoCard(videos, new ArrayList<Object>(feed), cardParams, dpCardType,
                innerAdSlot != null ? innerAdSlot : adSlot, scene, progressCallback));
    }
}
