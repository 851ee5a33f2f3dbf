/*
 * Binds each row's string URL into the full-size poster image view through the shared image
 * loader.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;

import app.speech.util.ImageLoader;

public class PicturePosterDelegate extends BaseListAdapter {

    public PicturePosterDelegate() {
        super(R.layout.xlx_voice_picture_full_poster_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        String url = (String) data;

        ImageView imageView = holder.getView(R.id.xlx_voice_detail_ad_poster);
        // The loader gets the image view's own context rather than one stored on the delegate.
        Context context = imageView.getContext();
        ImageLoader.getInstance().loadImage(context, url, imageView);
    }

}
