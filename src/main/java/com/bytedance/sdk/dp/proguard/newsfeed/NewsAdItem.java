/*
 * Renders an ad in a news feed row by asking the ad manager for the ad matching this row's adData
 * and moving that ad's view into the row's ad frame. When inset is set, initView gives the row
 * 12dp side margins and bindView paints it white with clipped corners of 15dp radius. renderAd
 * registers a dislike listener on the ad, so a chosen dislike reason is reported to the row
 * callback along with this row's data.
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

class NewsAdItem extends NewsItemHolder<app.live.model.AdItem> {
    protected boolean inset = false;

    public NewsAdItem(app.live.model.AdItem data, boolean inset) {
        super(data);
        this.inset = inset;
    }

    @Override
    public int getLayoutId() {
        return R$layout.ttdp_item_news_ad;
    }

    @Override
    public void initView(View view) {
        // The cast assumes the row sits in a RecyclerView; setLayoutParams is called again so the
        // changed margins take effect.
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
    public void bindView(ItemViewHolder holder) {
        FrameLayout adFrame = holder.getView(R$id.ttdp_news_item_ad_frame);
        // When the manager has no ad the frame is cleared and inset styling is not
        // applied.
        ad.DrawItemHost adItem = ad.AdManager.getInstance().getAd(adData);
        if (adItem == null) {
            adFrame.removeAllViews();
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
        renderAd(holder, adItem);

        View adView = adItem.getAdView();
        // The ad view is detached from any existing parent before it is added.
        if (adView != null) {
            // Clearing the frame first leaves exactly one child, the ad view, after a rebind.
            adFrame.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adFrame.addView(adView);
        }
    }

    /**
     * The dislike listener needs an Activity; if the item view's context is not an Activity,
     * nothing is registered.
     */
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
                // Only a selection is forwarded, while cancel and show are ignored; the action
                // carries a null view, and the chosen type and msg are not passed on.
                if (callback != null) {
                    callback.onItemViewAction(null, data);
                }
            }
        });
    }
}
