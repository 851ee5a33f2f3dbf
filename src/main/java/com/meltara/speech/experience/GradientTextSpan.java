/*
 * Paints a rounded badge filled with a gradient behind a line of comment text. The badge width
 * comes from measuring the span's own text at 10dp, and the fill is a diagonal linear gradient
 * between two fixed colours.
 */
package com.meltara.speech.experience;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.style.LineBackgroundSpan;

import com.meltara.speech.voicereadsdk.R;

public class GradientTextSpan implements LineBackgroundSpan {
    /**
     * Only its activity is used, to resolve the dp sizes.
     */
    public final LiveVideoActivity.CommentAdapter host;
    public final String text;

    public GradientTextSpan(LiveVideoActivity.CommentAdapter activty, String text) {
        this.host = activty;
        this.text = text;
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right,
                               int top, int baseline, int bottom, @NonNull CharSequence text,
                               int start, int end, int lineNumber) {
        int textSize10 = host.activity.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10);
        p.setTextSize(textSize10);
        float width = p.measureText(this.text);
        LinearGradient linearGradient = new LinearGradient(0, 0, width, bottom - top,
                Color.parseColor("#00D8FF"), Color.parseColor("#0086FF"), Shader.TileMode.MIRROR);
        p.setShader(linearGradient);
        float cornerRadius = host.activity.getResources().getDimension(R.dimen.xlx_voice_dp_2);
        RectF rect = new RectF();
        rect.left = left;
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Example: font top -11 with baseline 30 gives a top of 9.5; font bottom 3 then gives a
        // bottom of 33 + 9.5 = 42.5. Left comes from the line and right is the measured width.
        rect.top = (fontMetrics.top + baseline) / 2f;
        rect.bottom = (fontMetrics.bottom + baseline) + rect.top;
        rect.right = width;
        c.drawRoundRect(rect, cornerRadius, cornerRadius, p);
        // The Paint is passed in by the caller, so the shader is removed and the size set to 12dp
        // before returning instead of leaving the gradient and the 10dp measuring size on it.
        p.setShader(null);
        int textSize12 = host.activity.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_12);
        p.setTextSize(textSize12);
    }
}
