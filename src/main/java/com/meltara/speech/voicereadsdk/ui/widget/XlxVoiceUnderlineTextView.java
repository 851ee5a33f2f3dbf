package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that draws an underline and a strike-through under given character ranges.
 */
public class XlxVoiceUnderlineTextView extends TextView {

    /** A character range [start, end). */
    public static class LinePoint {
        public final int start;
        public final int end;

        public LinePoint(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public LinePoint underLinePoint;
    public LinePoint strikeThruPoint;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XlxVoiceUnderlineTextView(Context context) {
        this(context, null);
    }

    public XlxVoiceUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#FF295B"));
        linePaint.setStrokeWidth(3f);
    }

    public void setUnderLinePoint(LinePoint point) {
        underLinePoint = point;
        invalidate();
    }

    public void setStrikeThruPoint(LinePoint point) {
        strikeThruPoint = point;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas, underLinePoint, true);
        drawLine(canvas, strikeThruPoint, false);
    }

    private void drawLine(Canvas canvas, LinePoint point, boolean under) {
        Layout layout = getLayout();
        if (point == null || layout == null || point.start < 0 || point.end > getText().length()) {
            return;
        }
        int line = layout.getLineForOffset(point.start);
        float y = under ? layout.getLineBottom(line) - 2 : (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        y += getTotalPaddingTop();
        float left = layout.getPrimaryHorizontal(point.start) + getTotalPaddingLeft();
        float right = layout.getPrimaryHorizontal(point.end) + getTotalPaddingLeft();
        canvas.drawLine(left, y, right, y, linePaint);
    }
}
