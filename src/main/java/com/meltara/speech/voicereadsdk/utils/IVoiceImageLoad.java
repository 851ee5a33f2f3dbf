package com.meltara.speech.voicereadsdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** The module's image loading. */
public interface IVoiceImageLoad {
    void loadBackgroundImage(Context context, int backgroundGif, View backgroundView);

    void loadBlurImage(Context context, int imgRes, float blur, ImageView backgroundView);

    void loadBlurImage(Context context, String imgRes, float blur, ImageView backgroundView);

    void loadGifImage(Context context, int backgroundGif, ImageView imageView);

    void loadGifImage(Context context, String imgUrl, ImageView imageView);

    void loadImage(Context context, int imgUrl, ImageView imageView);

    void loadImage(Context context, String imgUrl, ImageView imageView);

    void loadImage(Context context, String imgUrl, ImageView imageView, int placeHolderId);

    void loadImage(Context context, String imgUrl);
}
