/*
 * Turns each frame of a ValueAnimator into text for an AnimatedTextCallback, either as a whole
 * number or through FormatUtils.formatDecimal, a choice fixed at construction.
 */
package app.listener;

import android.animation.ValueAnimator;

import com.meltara.speech.experience.AnimatedTextCallback;
import app.speech.util.FormatUtils;

import java.math.BigDecimal;

public class AnimatorValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedTextCallback callback;
    public final boolean useIntValue;

    public AnimatorValueListener(AnimatedTextCallback callback, boolean useIntValue) {
        this.callback = callback;
        this.useIntValue = useIntValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is parsed from its string form, so Integer and Float animators are
        // handled the same way.
        BigDecimal bigDecimal = new BigDecimal(animation.getAnimatedValue().toString());
        // intValue drops the fraction, so 12.7 shows as 12.
        callback.updateText(useIntValue ? String.valueOf(bigDecimal.intValue()) : FormatUtils.formatDecimal(bigDecimal.floatValue()));
    }
}
