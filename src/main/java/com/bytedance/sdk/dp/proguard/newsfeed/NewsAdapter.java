/*
 * Feeds the news list. The adapter is built with a factory that turns each list object into the
 * item view that renders it. The view is chosen by the object's type and, for a DrawItem, by its
 * flags and cover mode. Every NewsItemHolder the factory creates gets the same channel, widget
 * params, callback and ad slot, so those rows share one setup. The like and dislike setters find a
 * DrawItem by group id and change it in place, and NewsCallback is how item views reach the host.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;

import ad.AdSlot;
import itemview.BaseItemView;
import itemview.ItemViewFactory;
import app.news.BannerState;
import app.live.model.DrawItem;

import model.StickItem;
import app.live.model.AdItem;

public class NewsAdapter extends MultiTypeAdapter {

    public NewsAdapter(final Context context, final NewsCallback callback, final AdSlot
            adBuilder, final DPWidgetNewsParams params, final String channel) {
        super(new ItemViewFactory() {
            @Override
            @Nullable
            public BaseItemView<?> createItemView(@Nullable Object o) {
                // Objects of any other type, and DrawItems that match none of the flags below,
                // yield null.
                BaseItemView<?> holder = null;
                if (o instanceof StickItem) {
                    holder = new StickViewHolder((StickItem) o);
                } else if (o instanceof DrawItem) {
                    DrawItem item = (DrawItem) o;
                    // The flags are tested in this order and the first true one wins, so an item
                    // that is both a video card and news becomes a NewsVideoCardItem.
                    if (item.isVideoCard()) {
                        holder = new NewsVideoCardItem(item);
                    } else if (item.isMixAd()) {
                        holder = new NewsAdMixItem(item, params.mRoundCornerStyle);
                    } else if (item.isDrawVideo()) {
                        holder = new VideoNewsHolder(item, params.mRoundCornerStyle);
                    } else if (item.isNews()) {
                        // For news videos, cover mode 1 gives the large video row and 3 the small
                        // thumbnail row; any other value, including 2, falls back to the text-only
                        // row.
                        if (item.isVideo()) {
                            if (item.getCoverMode() == 1) {
                                holder = new NewsVideoItem(item, params.mRoundCornerStyle);
                            } else if (item.getCoverMode() == 3) {
                                holder = new SmallVideoNewsHolder(item, params
                                        .mRoundCornerStyle);
                            } else {
                                holder = new NoImageNewsHolder(item, params
                                        .mRoundCornerStyle);
                            }
                        } else {
                            // For news without video, cover mode 1 is a big image, 3 a small
                            // image, 2 three images, and any other value the text-only row.
                            if (item.getCoverMode() == 1) {
                                holder = new BigImageNewsHolder(item, params.mRoundCornerStyle);
                            } else if (item.getCoverMode() == 3) {
                                holder = new SmallImageNewsHolder(item, params
                                        .mRoundCornerStyle);
                            } else if (item.getCoverMode() == 2) {
                                holder = new ThreeImageNewsItem(item, params.mRoundCornerStyle);
                            } else {
                                holder = new NoImageNewsHolder(item, params
                                        .mRoundCornerStyle);
                            }
                        }
                    } else if (item.isPlain()) {
                        holder = new NoImageNewsHolder(item, params.mRoundCornerStyle);
                    }
                } else if (o instanceof AdItem) {
                    holder = new NewsAdItem((AdItem) o, params.mRoundCornerStyle);
                } else if (o instanceof BannerState) {
                    holder = new BannerNewsHolder((BannerState) o);
                }

                // Order matters here: bindAd reads params and channel to build its default ad
                // slot, so it must run after setChannel and setParams.
                if (holder instanceof NewsItemHolder) {
                    ((NewsItemHolder<?>) holder).setChannel(channel);
                    ((NewsItemHolder<?>) holder).setParams(params);
                    ((NewsItemHolder<?>) holder).setCallback(callback);
                    ((NewsItemHolder<?>) holder).bindAd(adBuilder);
                }
                return holder;
            }
        });
    }

    /**
     * Scans the data list in order and returns the first DrawItem whose group id matches, skipping
     * entries of other types. Returns null when nothing matches or the list is missing.
     */
    private DrawItem findItemById(long itemId) {
        if (getDataList() == null) {
            return null;
        }

        for (Object o : getDataList()) {
            if (o instanceof DrawItem) {
                DrawItem item = (DrawItem) o;
                if (item.getGroupId() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Ids of zero or below are ignored. Only the model's flag changes here; no row is refreshed.
     */
    public void setItemLiked(long itemId, boolean liked) {
        if (itemId <= 0) {
            return;
        }
        if (getDataList() == null) {
            return;
        }

        DrawItem item = findItemById(itemId);
        if (item != null) {
            item.setLiked(liked);
        }
    }

    /**
     * Uses the same lookup rules as setItemLiked, applied to the dislike flag.
     */
    public void setItemDisliked(long itemId, boolean disliked) {
        if (itemId <= 0) {
            return;
        }
        if (getDataList() == null) {
            return;
        }

        DrawItem item = findItemById(itemId);
        if (item != null) {
            item.setDisliked(disliked);
        }
    }

    /**
     * Implemented by the hosting widget; in the banner row, isReportEnabled decides whether page
     * shows are reported.
     */
    public interface NewsCallback {

        void onItemViewAction(View view, Object o);

        boolean isReportEnabled();

        Activity getActivity();

        void onVideoProgress(DrawItem item, long progress, long maxTime);
    }
}
