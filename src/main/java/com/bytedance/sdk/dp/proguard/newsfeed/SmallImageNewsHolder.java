/*
 * Binds a news row with one small side image on top of the common news-item binding. Both the
 * layout and the image size follow the global list font style, so the XL layout gets the XL
 * dimensions. The image is the item's first image, drawn with the corner radius from AppSettings.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;

import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import settings.AppSettings;

class SmallImageNewsHolder extends CommonNewsItem {

    public SmallImageNewsHolder(DrawItem item, boolean roundCornerStyle) {
        super(item, roundCornerStyle);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_item_news_small_image_xl_font : R.layout.ttdp_item_news_small_image;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        // Without an item, only the parent binding runs.
        if (data == null) {
            return;
        }

        // Stays null when the item has no images.
        String coverUrl = null;
        if (data.getImageList() != null && !data.getImageList().isEmpty()) {
            coverUrl = ((ImageInfo) data.getImageList().get(0)).getUrl();
        }
        DPRoundImageView roundImageView = holder.getView(R.id.ttdp_news_small_image);
        roundImageView.setCornerRadius(AppSettings.getInstance().getCornerRadius());
        // Both branches pass half of the small-image width and half of the three-image height
        // dimension as the size; only the XL or normal variant of those dimensions differs.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            holder.setImage(R.id.ttdp_news_small_image, coverUrl,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_small_image_width_xl) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImage(R.id.ttdp_news_small_image, coverUrl,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_small_image_width) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}
