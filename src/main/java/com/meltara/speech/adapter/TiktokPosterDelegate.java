/*
 * Binds each row's string URL into the poster image view of its layout through the shared image
 * loader.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;

import app.speech.util.ImageLoader;

public class TiktokPosterDelegate extends BaseListAdapter {

    public TiktokPosterDelegate() {
        super(R.layout.xlx_voice_tiktok_poster_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        // The data must be a String; any other type makes the cast throw ClassCastException.
        String url = (String) data;
        ImageView imageView = holder.getView(R.id.xlx_voice_detail_ad_poster);
        Context context = imageView.getContext();
        ImageLoader.getInstance().loadImage(context, url, imageView);
    }

}
