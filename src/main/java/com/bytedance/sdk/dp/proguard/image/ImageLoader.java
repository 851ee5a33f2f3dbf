package com.bytedance.sdk.dp.proguard.image;

import android.content.Context;

/**
 * The module's image loading, on Glide: {@code ImageLoader.with(context).load(url)...into(view)}.
 */
public final class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader get(Context context) {
        return with(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
