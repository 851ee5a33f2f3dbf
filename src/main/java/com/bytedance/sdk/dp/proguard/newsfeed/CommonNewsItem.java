/*
 * Abstract base for news-feed rows that show a DrawItem, built on NewsItemHolder. bind fills the
 * title, the pinned ("stick") label, the source and the comment count, using sizes and colours
 * from AppSettings, and dims the title once the item has been read. It also reports the row
 * through the params listener and wires the dislike button to the callback. bind tags the layout
 * with the item and keeps the holder, which onPositionChanged and isRecycled later read, so bind
 * must run before them. onItemClick opens either the draw-video page or the news detail, reports
 * the click and records the item as read. Subclasses call super.bind and then add their own
 * images.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import app.news.CategoryUtil;
import app.live.model.DrawItem;
import readstate.ReadStateStore;
import settings.AppSettings;

abstract class CommonNewsItem extends NewsItemHolder<DrawItem> {

    /**
     * Holder from the latest bind call. onPositionChanged and isRecycled dereference it, so they
     * rely on bind having run first.
     */
    private ItemViewHolder viewHolder;

    /**
     * When true, the row gets 12dp left and right margins and the ttdp_news_shape_meiyou
     * background.
     */
    protected boolean showMargin = false;

    public CommonNewsItem(DrawItem item, boolean showMargin) {
        super(item);
        this.showMargin = showMargin;
    }

    @Override
    public void applyMargins(View itemView) {
        if (showMargin) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // The cast assumes the row sits in a RecyclerView. The margins are applied only
                // when the view already has layout params.
                RecyclerView.LayoutParams vlp = (RecyclerView.LayoutParams) params;
                vlp.leftMargin = ScreenUtils.dp2px(12);
                vlp.rightMargin = ScreenUtils.dp2px(12);
                itemView.setLayoutParams(vlp);
            }
        }
    }

    @Override
    public void bind(ItemViewHolder holder) {
        // Stored before the null check, so a null holder still replaces the previous one.
        viewHolder = holder;
        if (holder == null || item == null) {
            return;
        }
        if (showMargin) {
            holder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }
        // Under the XL font style, the explicit text sizes below are skipped, so the sizes from
        // the XL layout stay in effect.
        boolean isXFont = DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL;
        // Tags the layout with the item so isRecycled can later check which item the holder is
        // showing.
        holder.setTag(R.id.ttdp_news_item_view_layout, item);
        holder.setText(R.id.ttdp_news_title, item.getTitle());
        if (!isXFont) {
            holder.setTextSize(R.id.ttdp_news_title, AppSettings.getInstance().getNewsTitleSize());
        }
        if (item.isStick()) {
            holder.setVisible(R.id.ttdp_news_stick, true);
            holder.setTextColor(R.id.ttdp_news_stick, Color.parseColor(AppSettings.getInstance().getNewsStickColor()));
        } else {
            holder.setVisible(R.id.ttdp_news_stick, false);
        }
        holder.setText(R.id.ttdp_news_source, FormatUtils.ellipsize(item.getSource(), 12));
        if (!isXFont) {
            holder.setTextSize(R.id.ttdp_news_source, AppSettings.getInstance().getNewsSourceSize());
        }
        holder.setTextColor(R.id.ttdp_news_source, Color.parseColor(AppSettings.getInstance().getNewsSourceColor()));
        // Appending "" turns the formatted count into a String for setText.
        holder.setText(R.id.ttdp_news_comment_count, FormatUtils.formatCount(item.getCommentCount(), 2) + "");
        if (!isXFont) {
            holder.setTextSize(R.id.ttdp_news_comment_count, AppSettings.getInstance().getNewsCommentSize());
        }
        holder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(AppSettings.getInstance().getNewsCommentColor()));
        if (!isXFont) {
            holder.setTextSize(R.id.ttdp_news_comment_text, AppSettings.getInstance().getNewsCommentSize());
        }
        holder.setTextColor(R.id.ttdp_news_comment_text, Color.parseColor(AppSettings.getInstance().getNewsCommentColor()));
        // The title keeps its configured colour only if neither the item's own flag nor
        // ReadStateStore marks the group as read. Either one switches it to the
        // ttdp_news_source_text_color resource.
        if (!item.isRead() && !ReadStateStore.getInstance().isRead(item.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title, Color.parseColor(AppSettings.getInstance().getNewsTitleColor()));
        } else {
            holder.setTextColor(R.id.ttdp_news_title, InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        }
        // This report is sent on every bind that has a listener, so each rebind of the row sends
        // it again.
        if (params != null && params.mListener != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", item.getGroupId());
            extra.put("category_name", channel);
            extra.put("enter_from", CategoryUtil.getEnterFrom(channel));
            params.mListener.onDPNewsOtherC(extra);
        }
        // Layouts without a dislike view end binding here.
        View dislike = holder.getView(R.id.ttdp_news_item_dislike);
        if (dislike == null) {
            return;
        }
        // Enlarges the dislike button's touch area by 20dp.
        ScreenUtils.expandTouchArea(dislike, ScreenUtils.dp2px(20));
        // Pinned items and items flagged as dislike-hidden hide the button. A click listener is
        // set only when the button is shown.
        if (item.isStick() || item.isDislikeHidden()) {
            holder.setVisible(R.id.ttdp_news_item_dislike, false);
        } else {
            holder.setVisible(R.id.ttdp_news_item_dislike, true);
            holder.setOnClickListener(R.id.ttdp_news_item_dislike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemViewAction(dislike, item);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(ItemViewHolder holder, int position) {
        if (item == null) {
            return;
        }
        // Draw-video items go to the video page; every other item opens the news detail.
        if (item.isDrawVideo()) {
            startDrawVideo(params, item);
        } else {
            startNewsDetail(channel, params, item);
        }
        // The click report carries more fields than the bind report. author_name is left out when
        // the item has no user.
        if (params != null && params.mListener != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", item.getGroupId());
            extra.put("category_name", channel);
            extra.put("enter_from", CategoryUtil.getEnterFrom(channel));
            extra.put("content_type", item.isVideo() ? "video" : "text");
            extra.put("title", item.getTitle());
            extra.put("video_duration", item.getVideoDuration());
            extra.put("video_size", item.getVideoSize());
            extra.put("category", item.getCategory());
            if (item.getUser() != null) {
                extra.put("author_name", item.getUser().getName());
            }
            extra.put("is_stick", item.isStick());
            extra.put("cover_list", item.getCoverImages());
            params.mListener.onDPNewsItemClick(extra);
        }
        // Read state is written to both the item and ReadStateStore, which are the two sources
        // bind checks. The title colour is changed at once, without waiting for a rebind.
        item.setRead(true);
        holder.setTextColor(R.id.ttdp_news_title, InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        ReadStateStore.getInstance().markRead(item.getGroupId());
    }

    @Override
    public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        // If the holder has moved on to another item, stop here so this item's count is not
        // written into that row.
        if (isRecycled()) {
            return;
        }
        // As in bind, the count is shown through formatCount, and the text size is skipped under
        // the extra-large font style.
        viewHolder.setText(R.id.ttdp_news_comment_count, FormatUtils.formatCount(item.getCommentCount(), 2) + "");
        if (DevInfo.sArticleDetailListFontStyle != DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            viewHolder.setTextSize(R.id.ttdp_news_comment_count, AppSettings.getInstance().getNewsCommentSize());
        }
        viewHolder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(AppSettings.getInstance().getNewsCommentColor()));
    }

    /**
     * Returns true when the layout tag is missing, is not a DrawItem, or carries a different group
     * id. Otherwise it returns the inherited bound flag.
     */
    public boolean isRecycled() {
        Object tag = viewHolder.getTag(R.id.ttdp_news_item_view_layout);
        if (tag instanceof DrawItem) {
            DrawItem tagItem = (DrawItem) tag;
            if (tagItem.getGroupId() != item.getGroupId()) {
                return true;
            }
        } else {
            return true;
        }
        return bound;
    }

}
