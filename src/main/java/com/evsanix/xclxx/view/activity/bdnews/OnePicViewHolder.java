package com.evsanix.xclxx.view.activity.bdnews;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.evsanix.ydlxx.R;

/** A news row with one picture (bd_news_item_onepic). */
public class OnePicViewHolder extends AbstractViewHolder {
    private final ImageView picture;

    public OnePicViewHolder(View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.news_pic1);
    }

    @Override
    protected void bindPictures(IBasicCPUData data) {
        load(picture, pictures(data), 0);
    }
}
