/*
 * Binds each row's string URL into the poster image view through the shared image loader.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;

import app.speech.util.ImageLoader;

public class PosterDelegate extends BaseListAdapter {

    public PosterDelegate() {
        super(R.layout.xlx_voice_poster_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        String url = (String) data;

        ImageView imageView = holder.getView(R.id.xlx_voice_detail_ad_poster);
        Context context = imageView.getContext();
        // Unlike the other poster delegates, this call also passes the packet default background
        // drawable as a fourth argument.
        ImageLoader.getInstance().loadImage(context, url, imageView, R.drawable.xlx_voice_packet_default_bg);
    }

}
