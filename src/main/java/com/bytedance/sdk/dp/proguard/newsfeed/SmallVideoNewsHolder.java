/*
 * Binds a news video row shown as a small thumbnail with a duration label, on top of the common
 * news-item binding. The layout and the thumbnail size follow the global list font style. The
 * thumbnail URL comes from the video cover and falls back to the first image in the item's list.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.FormatUtils;

import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import settings.AppSettings;

class SmallVideoNewsHolder extends CommonNewsItem {

    public SmallVideoNewsHolder(DrawItem item, boolean roundCornerStyle) {
        super(item, roundCornerStyle);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_item_news_small_video_xl_font : R.layout.ttdp_item_news_small_video;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        // Without an item, only the parent binding runs.
        if (data == null) {
            return;
        }

        // The item's video duration is formatted by FormatUtils before it is set on the label.
        holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(data.getVideoDuration()));

        String imageUrl = null;
        // The video cover comes first. The first list image is used only when the cover is missing
        // or has no URL, and the URL stays null when neither exists.
        if (data.getVideoCover() != null) {
            imageUrl = data.getVideoCover().getUrl();
        }
        if (imageUrl == null && data.getImageList() != null && !data.getImageList().isEmpty()) {
            imageUrl = ((ImageInfo) data.getImageList().get(0)).getUrl();
        }
        DPRoundImageView roundImageView = holder.getView(R.id.ttdp_news_video_image);
        roundImageView.setCornerRadius(AppSettings.getInstance().getCornerRadius());
        // Sized like the small image row: half of the small-image width and half of the
        // three-image height, in the XL or normal variant.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            holder.setImage(R.id.ttdp_news_video_image, imageUrl,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_small_image_width_xl) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImage(R.id.ttdp_news_video_image, imageUrl,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_small_image_width) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize
                            (R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}
