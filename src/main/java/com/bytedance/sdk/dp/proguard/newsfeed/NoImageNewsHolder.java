/*
 * Renders a text-only news row. It picks the extra-large-font layout when the global list font
 * style is FONT_XL, otherwise the normal layout, and leaves all binding to the parent class.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

import app.live.model.DrawItem;

class NoImageNewsHolder extends CommonNewsItem {

    public NoImageNewsHolder(DrawItem item, boolean roundCornerStyle) {
        super(item, roundCornerStyle);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_item_news_no_image_xl_font : R.layout.ttdp_item_news_no_image;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
    }
}
