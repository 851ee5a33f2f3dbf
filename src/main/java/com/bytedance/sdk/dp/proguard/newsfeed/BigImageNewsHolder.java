/*
 * Binds a news row with one large cover image on top of the common news-item binding. The layout
 * follows the global list font style. The cover is the first image in the item's list, drawn in a
 * rounded view whose corner radius comes from AppSettings.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import settings.AppSettings;

class BigImageNewsHolder extends CommonNewsItem {

    public BigImageNewsHolder(DrawItem item, boolean roundCornerStyle) {
        super(item, roundCornerStyle);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_item_news_big_image_xl_font : R.layout.ttdp_item_news_big_image;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        // When the row has no item, only the parent binding runs.
        if (data == null) {
            return;
        }

        String coverUrl = null;
        if (data.getImageList() != null && !data.getImageList().isEmpty()) {
            coverUrl = ((ImageInfo) data.getImageList().get(0)).getUrl();
        }

        // Passes half the screen width and half of the big-image height dimension as the two size
        // arguments to setImage, e.g. 540 for a 1080-pixel-wide screen.
        int margin = ScreenUtils.getScreenWidth(InnerManager.getContext()) / 2;
        DPRoundImageView roundImageView = holder.getView(R.id.ttdp_news_big_image);
        roundImageView.setCornerRadius(AppSettings.getInstance().getCornerRadius());
        holder.setImage(R.id.ttdp_news_big_image,
                coverUrl, margin, InnerManager.getContext().getResources().getDimensionPixelSize
                        (R.dimen.ttdp_news_big_image_height) / 2);
    }
}
