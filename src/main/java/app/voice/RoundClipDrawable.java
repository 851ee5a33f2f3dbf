/*
 * Wraps another drawable and covers the part of it right of a progress point with a rounded
 * rectangle in the paint color. SRC_ATOP limits that cover to pixels the wrapped drawable already
 * drew. The fields are public and set directly by ButtonProgressHelper.
 */
package app.voice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class RoundClipDrawable extends DrawableWrapper {
    public Paint paint;
    public RectF rect;
    public int progress;
    public int cornerRadius;
    public int width;
    public int height;

    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public RoundClipDrawable(@Nullable Drawable dr, int width, int height) {
        super(dr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progress = 50;
        paint.setColor(Color.parseColor("#33000000"));
        this.width = width;
        this.height = height;
        rect = new RectF(0, 0, width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The offscreen layer makes SRC_ATOP blend only against the wrapped drawable, not against
        // whatever is already on the canvas.
        int sc = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        paint.setXfermode(xfermode);
        canvas.save();
        // The clip starts progress percent of the way across the rect. With rect 0 to 200 and
        // progress 30, only x 60 to 200 is covered.
        canvas.clipRect(rect.left + (rect.right - rect.left) * progress / 100, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.restore();
        // The xfermode is cleared so later uses of the shared paint draw normally.
        paint.setXfermode(null);

        canvas.restoreToCount(sc);
    }
}
