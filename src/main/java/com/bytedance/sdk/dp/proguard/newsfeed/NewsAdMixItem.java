/*
 * Shows a feed ad inside a row whose data is a DrawItem, loading the ad on first bind and keeping
 * it in adData2 until the row is unbound. bindView remembers the holder and applies the same inset
 * styling as the plain ad row. loadAd then either requests an ad by the item's code id or, if one
 * is already held, reattaches it. The load callback keeps only the first result, and only while a
 * holder is still bound and no ad has been stored in the meantime; otherwise it destroys the
 * result. unbindView clears the holder and destroys the held ad, so the next bind loads again.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.dpsdk_lite.R$color;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.dpsdk_lite.R$layout;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;

import ad.AdLoader;
import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;

class NewsAdMixItem extends NewsItemHolder<app.live.model.DrawItem> {

    /**
     * Set by bindView and cleared by unbindView; the asynchronous load callback reads it to tell
     * whether the row is still bound.
     */
    private ItemViewHolder holder;
    private boolean inset;
    /**
     * The ad owned by this row; it is destroyed and reset to null in unbindView.
     */
    private ad.DrawItemHost adData2;


    public NewsAdMixItem(app.live.model.DrawItem data, boolean inset) {
        super(data);
        this.inset = inset;
    }

    @Override
    public int getLayoutId() {
        return R$layout.ttdp_item_news_ad_mix;
    }

    @Override
    public void initView(View view) {
        if (inset) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams ) params;
                lp.leftMargin = ScreenUtils.dp2px(12);
                lp.rightMargin = ScreenUtils.dp2px(12);
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bindView(final ItemViewHolder holder) {
        this.holder = holder;
        // The holder is stored even when data is null, so a pending load can still see a bound
        // row.
        if (data == null) {
            return;
        }

        if (inset) {
            holder.itemView.setBackgroundColor(InnerManager.getContext().getResources().getColor(R$color.ttdp_white_color));
            holder.itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), ScreenUtils.dp2px(15));
                }
            });
            holder.itemView.setClipToOutline(true);
        }
        loadAd(data);
    }

    private void renderAd(ItemViewHolder holder, ad.DrawItemHost adData) {
        if (adData == null || holder == null) {
            return;
        }

        Activity activity = null;
        if (holder.itemView.getContext() instanceof Activity) {
            activity = (Activity) holder.itemView.getContext();
        }
        if (activity == null) {
            return;
        }
        adData.setDislikeListener(activity, new ad.DrawItemHost.DislikeListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int type, String msg) {
                if (callback != null) {
                    callback.onItemViewAction(null, data);
                }
            }
        });
    }

    private void loadAd(app.live.model.DrawItem ad) {
        if (adData2 == null) {
            // The slot carries the item itself as its feed, which attachAdView later compares by
            // id with the row's current data.
            AdSlot request = AdSlot.create().setCodeId(ad.getAdCodeId()).setFeed(ad);
            AdManager.getInstance().loadAd(adData, request, new AdLoader.Callback() {
                @Override
                public void onLoaded(List<DrawItemHost> list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    DrawItemHost loaded = list.get(0);
                    // A result that arrives after unbind, or after another load already filled
                    // adData2, is destroyed, so the row holds at most one ad.
                    if (holder == null || adData2 != null) {
                        loaded.destroy();
                        return;
                    }
                    adData2 = loaded;
                    attachAdView();
                }

                // A failed load leaves adData2 null, so the next bind requests an ad again.
                @Override
                public void onError(int code, String message) {

                }
            });
        } else {
            attachAdView();
        }
    }

    private void attachAdView() {
        if (data == null) {
            return;
        }
        ad.DrawItemHost adItem = adData2;
        if (adItem == null) {
            return;
        }
        // Attaching is skipped when the ad's feed id differs from the id of this row's current
        // data.
        if (adItem.getFeed().getId() != data.getId()) {
            return;
        }

        FrameLayout adFrame = holder.getView(R$id.ttdp_news_item_ad_frame_mix);
        renderAd(holder, adItem);

        View adView = adItem.getAdView();
        // An ad view that already has a parent is left where it is, unlike the plain ad row, which
        // detaches it first.
        if (adView != null && adView.getParent() == null) {
            adFrame.removeAllViews();
            adFrame.addView(adView);
        }
    }

    @Override
    public void unbindView(ItemViewHolder holder) {
        super.unbindView(holder);
        this.holder = null;
        if (adData2 != null) {
            adData2.destroy();
            adData2 = null;
        }
    }
}
