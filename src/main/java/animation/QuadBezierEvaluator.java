/*
 * Interpolates a PointF along a quadratic Bezier curve between the animator's start and end
 * values, bent by one fixed control point.
 */
package animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class QuadBezierEvaluator implements TypeEvaluator {
    public PointF control;

    public QuadBezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        /*
         * def：贝塞尔公式：
         * B(t) = (1 - t)^2 * p0 + 2 * t * (1 - t) * p1 + t^2 * p2, t ∈ [0,1]
         */
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        PointF point = new PointF();

        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so the control point counts twice as much
        // as either end.
        point.x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x;
        point.y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y;

        return point;
    }
}
