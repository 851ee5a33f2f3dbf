/*
 * Holds one line segment as two offsets from its midpoint and fades its paint alpha as an Android
 * Animation. Each frame, applyTransformation() blends alpha from startAlpha to endAlpha, and
 * startFade() resets that range and restarts.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {

    private final Paint paint = new Paint();

    /**
     * Offsets of the end points from center, so the line lands at its original position only when
     * the canvas origin is at center.
     */
    private PointF startVector;
    private PointF endVector;
    public PointF center;

    public float delay;

    private float startAlpha = 1f;
    private float endAlpha = .4f;

    public LineAnimation(int lineFlag, PointF p1, PointF p2, int colour, int width) {
        center = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);

        startVector = new PointF(p1.x - center.x, p1.y - center.y);
        endVector = new PointF(p2.x - center.x, p2.y - center.y);

        setColor(colour);
        setStrokeWidth(width);

        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startVector.x, startVector.y, endVector.x, endVector.y, paint);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend. With the defaults 1 and .4 at time .5, alpha is .7, which setAlpha turns
        // into 178.
        setAlpha(startAlpha + ((endAlpha - startAlpha) * interpolatedTime));
    }

    public void randomizeDelay(int range) {
        Random random = new Random();
        // The delay runs from 1 to range inclusive, so range 10 gives 10 down to 1. Range must be
        // positive for nextInt.
        delay = -random.nextInt(range) + range;
    }

    public void setAlpha(float alpha) {
        paint.setAlpha((int)(alpha * 255));
    }

    public void setColor(int colour) {

        paint.setColor(colour);
    }

    public void setStrokeWidth(int width) {

        paint.setStrokeWidth(width);
    }


    public void startFade(float fromAlpha, float toAlpha) {
        startAlpha = fromAlpha;
        endAlpha = toAlpha;
        start();
    }
}
