/*
 * Shows a host-supplied view pinned inside the news list. bind caps the container at half the
 * screen height. It then moves the StickItem's view into the container, first detaching it from
 * any earlier parent.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.MaxHeightFrameLayout;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import itemview.BaseItemView;
import model.StickItem;

class StickViewHolder extends BaseItemView<StickItem> {

    public StickViewHolder(StickItem data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_stick_view;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        MaxHeightFrameLayout container = holder.getView(R.id.ttdp_container);
        container.setMaxHeight(ScreenUtils.getScreenHeight(InnerManager.getContext()) / 2);
        if (data != null && data.view != null) {
            try {
                // An Android View can have only one parent, so the view is removed from its old
                // container first; otherwise addView would throw.
                if (data.view.getParent() != null) {
                    ((ViewGroup) data.view.getParent()).removeView(data.view);
                }
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(data.view);
        }
    }
}
