/*
 * Video news row. It picks the XL-font or normal layout, then extends the common binding with the
 * video duration and a cover image. The cover URL is the video cover's URL if present, otherwise
 * the first cover image's URL, otherwise null.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import app.live.model.DrawItem;
import settings.AppSettings;

class NewsVideoItem extends CommonNewsItem {

    public NewsVideoItem(DrawItem item, boolean showMargin) {
        super(item, showMargin);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_video_xl_font;
        } else{
            return R.layout.ttdp_item_news_video;
        }
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        if (item == null) {
            return;
        }
        // The duration is shown through FormatUtils.formatDuration.
        holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(item.getVideoDuration()));
        String image = null;
        if (item.getVideoCover() != null) {
            image = item.getVideoCover().getUrl();
        }
        // This fallback is used only when there is no video cover URL and the cover list is
        // non-empty.
        if (image == null && item.getCoverImages() != null && !item.getCoverImages().isEmpty()) {
            image = item.getCoverImages().get(0).getUrl();
        }
        DPRoundImageView newsImg = holder.getView(R.id.ttdp_news_video_image);
        newsImg.setCornerRadius(AppSettings.getInstance().getNewsImageRadius());
        // Decodes at half the screen width and half the big-image height dimension. For example, a
        // 1080px-wide screen gives a width of 540.
        int width = ScreenUtils.getScreenWidth(InnerManager.getContext()) / 2;
        int height = InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2;
        holder.loadImage(R.id.ttdp_news_video_image, image, width, height);
    }
}
