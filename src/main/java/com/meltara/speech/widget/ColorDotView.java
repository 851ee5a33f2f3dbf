/*
 * Draws an anti-aliased filled circle centred in the view, in the colour last passed to setColor.
 */
package com.meltara.speech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ColorDotView extends View {

    public Paint paint;

    public ColorDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone. In a 40 by 20 view the radius is 20, so the
        // circle extends past the 20-pixel height.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Until this is called, the Paint keeps its default colour, black.
        invalidate();
    }
}
