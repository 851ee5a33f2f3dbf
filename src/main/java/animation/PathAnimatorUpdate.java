/*
 * A per-frame listener that moves a shared Point along a measured path and then asks the reward
 * view to update the child at index. The image is faded during the last fifth of the animation.
 * The animator's value is handed to getPosTan as a distance along the path, so the animator must
 * produce distances, not 0-to-1 fractions.
 */
package animation;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PathMeasure;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

public class PathAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final PathMeasure pathMeasure;
    public final Point point;
    public final int index;
    public final XlxVoiceRewardView rewardView;
    public final ImageView imageView;

    public PathAnimatorUpdate(XlxVoiceRewardView rewardView, PathMeasure pathMeasure, Point point, int index, ImageView imageView) {
        this.rewardView = rewardView;
        this.pathMeasure = pathMeasure;
        this.point = point;
        this.index = index;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //用来记录当前下标的一个点的X，Y;
        float[] mCurrentPosition = new float[2];
        float[] mTan = new float[2];
        float fraction = (Float) animation.getAnimatedValue();

        //实时获取当前位置的X，Y坐标的关键点
        pathMeasure.getPosTan(fraction, mCurrentPosition, mTan);
        // Coordinates are truncated to int because Point holds ints.
        point.set((int) mCurrentPosition[0], (int) mCurrentPosition[1]);
        rewardView.updateChild(index);

        //这个就是当进度到80%之后，让它渐渐的消失
        if (animation.getAnimatedFraction() > 0.8) {
            // Alpha falls linearly from 1 at fraction 0.8 to 0.5 at fraction 1.0; at 0.9 it is 1 +
            // (-0.1) * 2.5 = 0.75.
            float alpha = 1 + (0.8f - animation.getAnimatedFraction()) * 5 / 2;
            imageView.setAlpha(alpha);
        }
    }
}
