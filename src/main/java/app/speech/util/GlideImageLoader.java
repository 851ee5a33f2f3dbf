package app.speech.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

public class GlideImageLoader implements IVoiceImageLoad {

    /**
     * 判断传入的 Context 是否可用（非空、未销毁且未结束）
     *
     * @param context 需要检查的上下文对象（通常为 Activity 或 ContextWrapper 包装的 Activity）
     * @return 如果 Context 可用返回 true，否则返回 false
     */
    public final boolean isContextValid(Context context) {
        // 1. 空上下文检查：如果传入的 Context 为空，直接返回 false
        if (context == null) {
            return false;
        }

        // 2. 循环遍历 Context 包装链：处理 ContextWrapper 包裹的场景
        while (context != null) {
            // 3. 检查当前上下文是否为 Activity 类型
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                
                // 4. Activity 状态验证：未销毁且未处于结束状态
                boolean isActivityAlive = !activity.isDestroyed() && !activity.isFinishing();
                
                return isActivityAlive;
            }
            // 5. 解开 ContextWrapper 包装，继续向上检查原始 Context
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                // 6. 遇到非 ContextWrapper 类型，终止检查
                break;
            }
        }

        // 7. 默认通过检查
        return true;
    }

    /**
     * 背景gif图片
     *
     * @param context        上下文对象
     * @param backgroundGif  背景gif的id
     * @param backgroundView 背景view
     */
    @Override
    public void loadBackgroundImage(Context context, @DrawableRes int backgroundGif, View backgroundView) {
        // Resource ids are not validated. Glide reports an invalid id as a load failure.
        if (!isContextValid(context)) return;
        // A GIF decoded in ARGB_8888, set as the view background and looped forever. The custom
        // target is used because backgrounds are not an ImageView target.
        RequestOptions backgroundOptions = new RequestOptions()
                // 使用 ARGB_8888 解码
                .format(DecodeFormat.PREFER_ARGB_8888);

        // 加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asGif()
                .load(backgroundGif)
                .apply(backgroundOptions)
                .into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        GifDrawable drawable = resource;
                        backgroundView.setBackground(drawable);
                        drawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                        drawable.start();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 背景图片
     *
     * @param context        上下文对象
     * @param backgroundView 加载完后图片所放的背景view
     */
    @Override
    public void loadBlurImage(Context context, int imgRes, float blur, ImageView backgroundView) {
        if (!isContextValid(context)) return;
        RequestOptions backgroundOptions = new RequestOptions()
                .fitCenter();
        // The fitCenter option is followed by a bitmapTransform, which replaces the earlier
        // transformation, so only the blur applies.
        RequestOptions requestOptions = backgroundOptions
                // 模糊处理
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, blur)))
                .dontAnimate();
        Glide.with(context)
                .load(imgRes)
                .apply(requestOptions)
                .into(backgroundView);
    }

    /**
     * 背景图片
     *
     * @param context        上下文对象
     * @param backgroundView 加载完后图片所放的背景view
     */
    @Override
    public void loadBlurImage(Context context, String imgRes, float blur, ImageView backgroundView) {
        // Empty URLs are skipped before any request is made.
        if (!isContextValid(context) || TextUtils.isEmpty(imgRes)) return;
        RequestOptions backgroundOptions = new RequestOptions()
                .fitCenter();
        RequestOptions requestOptions = backgroundOptions
                // 模糊处理
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, blur)))
                .dontAnimate();
        Glide.with(context)
                .load(imgRes)
                .apply(requestOptions)
                .into(backgroundView);
    }

    /**
     * 加载gif
     *
     * @param context      上下文对象
     * @param backgroundGif gif的id
     * @param imageView    需要加载的gif的img
     */
    @Override
    public void loadGifImage(Context context, int backgroundGif, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions backgroundOptions = new RequestOptions()
                // 使用 ARGB_8888 解码
                .format(DecodeFormat.PREFER_ARGB_8888);

        // 加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asGif()
                .load(backgroundGif)
                .apply(backgroundOptions)
                .into(imageView);
    }

    /**
     * 加载gif
     */
    @Override
    public void loadGifImage(Context context, String imgUrl, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions backgroundOptions = new RequestOptions()
                // 使用 ARGB_8888 解码
                .format(DecodeFormat.PREFER_ARGB_8888);

        // 加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asGif()
                .load(imgUrl)
                .apply(backgroundOptions)
                .into(new CustomTarget<GifDrawable>() {
                    // The GIF is restarted from its first frame before display, so a cached
                    // drawable does not resume mid-animation.
                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        GifDrawable drawable = resource;
                        drawable.startFromFirstFrame();
                        imageView.setImageDrawable(drawable);
                        drawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                        drawable.start();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 正常图片
     *
     * @param context   上下文对象
     * @param imgUrl    图片的id
     * @param imageView 需要加载图片的img
     */
    @Override
    public void loadImage(Context context, int imgUrl, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();
        // 加载图片
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 正常图片
     *
     * @param context   上下文对象
     * @param imageView 需要加载图片的img
     */
    @Override
    public void loadImage(Context context, String imgUrl, ImageView imageView) {
        if (!isContextValid(context) || TextUtils.isEmpty(imgUrl)) return;
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();
        // 加载图片
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 正常图片
     *
     * @param context   上下文对象
     * @param imgUrl    图片地址
     * @param imageView 需要加载图片的img
     */
    @Override
    public void loadImage(Context context, String imgUrl, ImageView imageView, int placeHolderId) {
        if (!isContextValid(context) || TextUtils.isEmpty(imgUrl)) return;
        // The placeholder doubles as the error image, so a failed load keeps showing it.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderId)
                .error(placeHolderId)
                .fitCenter()
                .dontAnimate();

        // 加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .load(imgUrl)
                .apply(options)
                .into(imageView);

    }

    /**
     * 加载图片
     *
     * @param context 上下文对象
     * @param imgUrl  图片地址
     */
    @Override
    public void loadImage(Context context, String imgUrl) {
        // Decodes the bitmap and discards it. The only effect is filling Glide's caches for later
        // loads.
        if (!isContextValid(context) || TextUtils.isEmpty(imgUrl)) return;
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {

                    }
                });
    }
}
