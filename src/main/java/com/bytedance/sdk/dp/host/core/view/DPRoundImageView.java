package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to rounded corners; each corner's radius (px) can be set on its own.
 */
public class DPRoundImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public DPRoundImageView(Context context) {
        this(context, null);
    }

    public DPRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    private void corner(int index, float r) {
        radii[index * 2] = r;
        radii[index * 2 + 1] = r;
        invalidate();
    }

    public void setCornerRadius(float r) {
        for (int i = 0; i < 4; i++) {
            corner(i, r);
        }
    }

    public void setCornerTopLeftRadius(float r) {
        corner(0, r);
    }

    public void setCornerTopRightRadius(float r) {
        corner(1, r);
    }

    public void setCornerBottomRightRadius(float r) {
        corner(2, r);
    }

    public void setCornerBottomLeftRadius(float r) {
        corner(3, r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
