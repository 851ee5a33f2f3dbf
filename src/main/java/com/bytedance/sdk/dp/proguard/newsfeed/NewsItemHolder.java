/*
 * Base class for news feed rows that need the widget context. It holds the channel, widget params,
 * callback and ad slot that NewsAdapter injects right after construction. Its static helpers open
 * the draw-video player or the article detail page for a DrawItem. bindAd builds a default list ad
 * slot from the params when none is supplied.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import ad.AdSlot;
import detail.NewsDetailParams;
import itemview.BaseItemView;
import app.live.model.DrawItem;

abstract class NewsItemHolder<T> extends BaseItemView<T> {

    protected DPWidgetNewsParams params;
    protected NewsAdapter.NewsCallback callback;
    protected String channel;
    protected AdSlot adData;

    public NewsItemHolder(T data) {
        super(data);
    }

    public static void startDrawVideo(DPWidgetNewsParams params, DrawItem item) {
        LG.d("NewsItemView", "click news draw video item, start draw video page");
        // Without widget params, the player opens with empty ad code ids and scene, no listeners
        // and no extras. It passes 64 where the report top padding goes and false for the
        // luck-view flag.
        if (params == null) {
            DPDrawPlayActivity.launch(item, "", "", "", null, null,
                    64, null, false);
        } else {
            Map<String, Object> ext = new HashMap<>();
            // end_type tells the player whether the widget is shown outside or inside.
            ext.put("end_type", params.mIsOutside ? "outside" : "inside");
            DPDrawPlayActivity.launch(item, params.mNewsDrawAdCodeId,
                    params.mNewsDrawNativeAdCodeId, params.mScene, params.mListener, params
                            .mAdListener,
                    params.mReportTopPadding, ext, params.mDisableLuckView);
        }
    }

    public static void startNewsDetail(String channel, DPWidgetNewsParams params, DrawItem item) {
        LG.d("NewsItemView", "click news item, start news detail page");
        // The detail page opens as not related, with 0 as the second setRelated argument, under
        // the given channel.
        DPNewsDetailActivity.launch(NewsDetailParams.obtain()
                .setRelated(false, 0).setCategory(channel).setItem(item)
                .setWidgetParams(params));
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onPositionChanged(int position) {

    }

    public void setParams(DPWidgetNewsParams params) {
        this.params = params;
    }

    public void setCallback(NewsAdapter.NewsCallback callback) {
        this.callback = callback;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void bindAd(AdSlot adData) {
        // A default slot is built only when none is passed and params are set; when both are null,
        // adData stays null.
        if (adData == null && params != null) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("end_type", params.mIsOutside ? "outside" : "inside");
            // The width in dp is the screen width minus the padding on both sides. For example, a
            // 1080px screen with 30px padding gives px2dp(1020), which is 340 at density 3, or 316
            // with round corners. The height is passed as 0.
            int adWidth = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext())
                    - params.mPadding * 2);
            if (params.mRoundCornerStyle) {
                // 圆角样式时宽度再减 24
                adWidth -= 24;
            }
            this.adData = AdSlot.create(params.mScene)
                    .codeId(params.mNewsListAdCodeId)
                    .extras(ext).widgetHash(this.params.hashCode())
                    .channel(channel)
                    .width(adWidth)
                    .height(0);
        } else {
            this.adData = adData;
        }
    }
}
