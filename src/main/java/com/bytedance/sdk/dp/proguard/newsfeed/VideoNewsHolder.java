/*
 * Binds a draw-video entry in the news list on top of the common news-item binding. It sets a
 * source line made of a fixed label and the author name, the duration, and a cover loaded through
 * ImageLoader. AppSettings sets the corner radius and chooses whether the cover is center-cropped
 * or fitted inside a colored background. When showMargin is on, the row also gets side margins and
 * a background drawable.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.proguard.image.ImageRequest;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import settings.AppSettings;

class VideoNewsHolder extends CommonNewsItem {

    public VideoNewsHolder(DrawItem item, boolean roundCornerStyle) {
        super(item, roundCornerStyle);
    }

    @Override
    public int getLayoutId() {
        return DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_item_news_video_xl_font : R.layout.ttdp_item_news_video;
    }

    @Override
    public void applyMargins(View itemView) {
        // Only rows with showMargin get the 12dp side margins; a row without layout params is left
        // as it is.
        if (!showMargin) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The cast expects the item view to sit in a RecyclerView.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
        lp.leftMargin = ScreenUtils.dp2px(12);
        lp.rightMargin = ScreenUtils.dp2px(12);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(ItemViewHolder holder) {
        super.bind(holder);
        if (data == null) {
            return;
        }

        if (showMargin) {
            holder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }

        // An empty title is replaced by a fixed string resource.
        if (TextUtils.isEmpty(data.getTitle())) {
            holder.setText(R.id.ttdp_news_title, InnerManager.getContext()
                    .getString(R.string.ttdp_news_draw_video_text));
        }

        // The source text is the fixed label, two spaces, then the author name passed to
        // FormatUtils.ellipsize with a limit of 12. With no author name, only the label and the
        // spaces remain.
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append("小视频");
        tagBuilder.append("  ");
        if (data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getName())) {
            tagBuilder.append(FormatUtils.ellipsize(data.getUserInfo().getName(), 12));
        }
        holder.setText(R.id.ttdp_news_source, tagBuilder.toString());

        holder.setText(R.id.ttdp_news_tv_video_duration, FormatUtils.formatDuration(data.getVideoDuration()));

        // The cover URL is the video cover first, then the first list image, else null.
        String imageUrl = null;
        if (data.getVideoCover() != null) {
            imageUrl = data.getVideoCover().getUrl();
        }
        if (imageUrl == null && data.getImageList() != null && !data.getImageList().isEmpty()) {
            imageUrl = ((ImageInfo) data.getImageList().get(0)).getUrl();
        }
        DPRoundImageView roundImageView = holder.getView(R.id.ttdp_news_video_image);
        roundImageView.setCornerRadius(AppSettings.getInstance().getCornerRadius());
        ImageRequest builder = ImageLoader.with(InnerManager.getContext())
                .load(imageUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit();
        // In center-inside mode, the corner radius set above is reset to 0 and the background is
        // filled with the AppSettings color, parsed by Color.parseColor. Otherwise the image is
        // center-cropped and keeps the configured radius.
        if (AppSettings.getInstance().isCoverCenterInside()) {
            builder.centerInside();
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            roundImageView.setCornerRadius(0);
            roundImageView.setBackgroundColor(Color.parseColor(AppSettings.getInstance().getCoverBackgroundColor()));
        } else {
            builder.centerCrop();
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The load request and the view's scale type are both set to the same mode before the load
        // starts.
        builder.into(roundImageView);
    }
}
