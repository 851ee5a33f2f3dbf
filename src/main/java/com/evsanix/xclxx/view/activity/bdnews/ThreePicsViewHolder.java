package com.evsanix.xclxx.view.activity.bdnews;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.evsanix.ydlxx.R;

import java.util.List;

/** A news row with three pictures (bd_news_item_threepics). */
public class ThreePicsViewHolder extends AbstractViewHolder {
    private final ImageView[] pics = new ImageView[3];

    public ThreePicsViewHolder(View itemView) {
        super(itemView);
        pics[0] = itemView.findViewById(R.id.news_pic1);
        pics[1] = itemView.findViewById(R.id.news_pic2);
        pics[2] = itemView.findViewById(R.id.news_pic3);
    }

    @Override
    protected void bindPictures(IBasicCPUData data) {
        List<String> urls = pictures(data);
        for (int i = 0; i < pics.length; i++) load(pics[i], urls, i);
    }
}
