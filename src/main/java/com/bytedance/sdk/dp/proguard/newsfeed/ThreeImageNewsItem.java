/*
 * News row with three thumbnails. It picks the XL-font or normal layout and adds the three images
 * to the common binding. The outer corners of the first and third images use the configured
 * radius.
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
import settings.AppSettings;

class ThreeImageNewsItem extends CommonNewsItem {

    public ThreeImageNewsItem(DrawItem item, boolean showMargin) {
        super(item, showMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_three_image_xl_font;
        } else{
            return R.layout.ttdp_item_news_three_image;
        }
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        if (item == null) {
            return;
        }
        String image1 = null;
        String image2 = null;
        String image3 = null;
        // The URLs are filled only when at least three covers exist. With one or two covers, all
        // three stay null and all three loads get null.
        if (item.getCoverImages() != null && item.getCoverImages().size() >= 3) {
            image1 = item.getCoverImages().get(0).getUrl();
            image2 = item.getCoverImages().get(1).getUrl();
            image3 = item.getCoverImages().get(2).getUrl();
        }
        DPRoundImageView ivImage1 = holder.getView(R.id.ttdp_news_three_image1);
        // Only the left corners of the first image and the right corners of the third are rounded,
        // so the three images read as one rounded strip.
        ivImage1.setCornerTopLeftRadius(AppSettings.getInstance().getNewsImageRadius());
        ivImage1.setCornerBottomLeftRadius(AppSettings.getInstance().getNewsImageRadius());
        DPRoundImageView ivImage3 = holder.getView(R.id.ttdp_news_three_image3);
        ivImage3.setCornerTopRightRadius(AppSettings.getInstance().getNewsImageRadius());
        ivImage3.setCornerBottomRightRadius(AppSettings.getInstance().getNewsImageRadius());
        // Each image is decoded at one sixth of the screen width, using integer division. For
        // example, 1080 / 3 / 2 = 180. The height is half the three-image height dimension.
        int width = ScreenUtils.getScreenWidth(InnerManager.getContext()) / 3 / 2;
        int height = InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2;
        holder.loadImage(R.id.ttdp_news_three_image1, image1, width, height);
        holder.loadImage(R.id.ttdp_news_three_image2, image2, width, height);
        holder.loadImage(R.id.ttdp_news_three_image3, image3, width, height);
    }
}
