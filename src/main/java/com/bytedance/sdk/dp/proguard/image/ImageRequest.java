package com.bytedance.sdk.dp.proguard.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image load: the url, how it is decoded and fitted, and where it goes (a view, or the cache
 * for preload). A load with no url shows the placeholder, if any.
 */
public class ImageRequest {

    private final Context context;
    private final String url;
    private RequestOptions options = new RequestOptions();

    ImageRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Requests with one tag belong to one screen; Glide ties them to the view instead. */
    public ImageRequest tag(String tag) {
        return this;
    }

    public ImageRequest config(Bitmap.Config config) {
        options = options.format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    public ImageRequest format(Bitmap.Config config) {
        return config(config);
    }

    /** Decodes at the target view's size. */
    public ImageRequest fit() {
        return this;
    }

    public ImageRequest centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageRequest centerInside() {
        options = options.centerInside();
        return this;
    }

    public ImageRequest circleCrop() {
        options = options.circleCrop();
        return this;
    }

    public ImageRequest circle() {
        return circleCrop();
    }

    public ImageRequest placeholder(int resId) {
        options = options.placeholder(resId).error(resId);
        return this;
    }

    public ImageRequest resize(int width, int height) {
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return this;
    }

    public ImageRequest size(int width, int height) {
        return resize(width, height);
    }

    public void into(ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    public void preload() {
        if (url != null && !url.isEmpty()) {
            Glide.with(context).load(url).apply(options).preload();
        }
    }
}
