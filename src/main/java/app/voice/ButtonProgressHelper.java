/*
 * Shows a progress fill on a view by wrapping its background in a RoundClipDrawable, and unwraps
 * it again. Both directions act only on API 23 or later, and do nothing below it. Padding is saved
 * and restored around each background swap, because setting a background can replace the view's
 * padding.
 */
package app.voice;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class ButtonProgressHelper {

    /**
     * Does nothing unless the current background is a RoundClipDrawable. Otherwise it restores the
     * wrapped drawable.
     */
    public static void removeRoundBackground(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable background = parent.getBackground();
            if (background instanceof RoundClipDrawable) {
                RoundClipDrawable previousDrawable = (RoundClipDrawable) background;
                Drawable drawable = previousDrawable.getDrawable();

                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getPaddingRight();
                int paddingTop = parent.getPaddingTop();
                int paddingBottom = parent.getPaddingBottom();

                parent.setBackground(drawable);
                parent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // An animated GIF background is started again once it is back in place.
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).start();
                }
            }
        }
    }

    /**
     * Uses the same color RoundClipDrawable defaults to, with no inset and square corners.
     */
    public static void applyDefaultRoundBackground(View parent, int progress) {
        applyRoundBackground(parent, progress, Color.parseColor("#33000000"),
                0, 0);
    }

    /**
     * 将视图的背景设置为RoundClipDrawable
     * @param parent 控件
     * @param progress 比例 [0, 100]
     * @param progressColorInt 比例颜色
     * @param inset 画面背景内边距
     * @param cornerRadius 画面背景圆角
     */
    public static void applyRoundBackground(View parent, int progress, @ColorInt int progressColorInt,
                                            int inset, int cornerRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RoundClipDrawable roundDrawable;
            Drawable background = parent.getBackground();
            // An existing wrapper is reused, so the color, inset and corner radius passed now are
            // ignored. Only progress changes.
            if (background instanceof RoundClipDrawable) {
                RoundClipDrawable previousDrawable = (RoundClipDrawable) background;;
                roundDrawable = previousDrawable;
            } else {
                // The size comes from the view's current width and height. Before layout both are
                // 0 and the overlay rect is empty.
                RoundClipDrawable newDrawable = new RoundClipDrawable(background, parent.getWidth(),
                        parent.getHeight());
                newDrawable.paint.setColor(progressColorInt);
                // The inset shrinks every side. For a 200x80 view with inset 4, the rect is (4, 4,
                // 196, 76).
                newDrawable.rect.set(inset, inset, newDrawable.width - inset,
                        newDrawable.height - inset);
                newDrawable.cornerRadius = cornerRadius;

                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getPaddingRight();
                int paddingTop = parent.getPaddingTop();
                int paddingBottom = parent.getPaddingBottom();

                parent.setBackground(newDrawable);
                parent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                roundDrawable = newDrawable;
            }

            // Progress is a percentage from 0 to 100. invalidateSelf asks the view to redraw with
            // it.
            roundDrawable.progress = progress;
            roundDrawable.invalidateSelf();
        }
    }
}
