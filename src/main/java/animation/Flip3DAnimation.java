/*
 * A view animation that turns content about the vertical axis between two angles while moving the
 * camera along z, pivoting on a given centre. The Camera is only created in initialize, so
 * applyTransformation depends on the framework calling initialize first. scale holds the display
 * density and is used to correct the matrix's perspective term each frame.
 */
package animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation{

    public final float fromDegrees;
    public final float toDegrees;
    public final float centerX;
    public final float centerY;
    public final float depth;
    public final boolean reverse;
    public Camera camera;
    public float scale;

    public Flip3DAnimation(Context context,float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.scale = 1.0f;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        // Replaces the 1.0 set above with the screen density, which later divides the perspective
        // entry of the matrix.
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear between the two angles; going from -90 to 0, an interpolated time of 0.5 gives
        // -45 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // With reverse false the camera starts depth units back and reaches 0 at the end; with
        // reverse true it starts at 0 and ends at depth.
        camera.translate(0.0f, 0.0f, reverse ? (depth * interpolatedTime) : (depth * (1.0f - interpolatedTime)));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Restoring undoes this frame's translate and rotate, so they do not pile up on the camera
        // from one frame to the next.
        camera.restore();

        float[] mValues = {0,0,0,0,0,0,0,0,0};
        matrix.getValues(mValues);         //获取数值
        // Index 6 is the first perspective entry of the 3x3 matrix; dividing it by density scales
        // the x-dependent perspective to the screen density.
        mValues[6] = mValues[6]/scale;     //数值修正
        matrix.setValues(mValues);

        // Moves the centre to the origin before the rotation and back after it, so the turn pivots
        // on (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
