package com.evsanix.xclxx.view.activity.bdnews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.evsanix.ydlxx.R;

/** A video row (bd_news_item_video2): cover picture and play time. */
public class VideoViewHolder extends AbstractViewHolder {
    private final ImageView cover;
    private final TextView duration;

    public VideoViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.news_pic1);
        duration = itemView.findViewById(R.id.video_duration);
    }

    @Override
    protected void bindPictures(IBasicCPUData data) {
        load(cover, pictures(data), 0);
        int s = data.getDuration();
        duration.setText(String.format(java.util.Locale.ROOT, "%02d:%02d", s / 60, s % 60));
    }
}
