/*
 * Interpolates a PointF along a cubic Bezier curve from the animator's start value to its end
 * value, shaped by two fixed control points.
 */
package animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class CubicBezierEvaluator implements TypeEvaluator {
    public PointF control1;
    public PointF control2;

    public CubicBezierEvaluator(PointF control1,PointF control2){
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        PointF point = new PointF();
        //def:贝塞尔公式：P=P1*(1-t)^3+CP1*3*t*(1-t)^2+CP2*3*t^2*(1-t)+P2*t^3,其中0<t<1;
        point.x = start.x * (1 - t)*(1 - t)*(1 - t) + control1.x * 3 * t * (1 - t)*(1 - t) + control2.x * 3 * t * t * (1 - t) + end.x * t * t * t;
        point.y = start.y * (1 - t)*(1 - t)*(1 - t) + control1.y * 3 * t * (1 - t)*(1 - t) + control2.y * 3 * t * t * (1 - t) + end.y * t * t * t;
        return point;
    }
}
