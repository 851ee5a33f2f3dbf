/*
 * An animator update listener that writes each animated value into the reward count view of the
 * inflation enter activity. The value is shown either as a truncated integer or as formatted
 * decimal text, depending on the flag fixed at construction.
 */
package app.listener;

import android.animation.ValueAnimator;

import app.speech.util.FormatUtils;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

import java.math.BigDecimal;

// CHECKSTYLE:OFF
public class InflationCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpeechVoiceMultipleRewardInflationEnterActivity activity;
    public final boolean integerOnly;

    public InflationCountUpdateListener(SpeechVoiceMultipleRewardInflationEnterActivity activity, boolean integerOnly) {
        this.activity = activity;
        this.integerOnly = integerOnly;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Parsing the value's string form lets both Integer and Float animated values become a
        // BigDecimal.
        BigDecimal decimal = new BigDecimal(animation.getAnimatedValue().toString());
        String result;
        if (integerOnly) {
            // intValue drops the fractional part, so an animated 12.7 is shown as 12.
            result = String.valueOf(decimal.intValue());
        } else {
            result = FormatUtils.formatDecimal(Float.valueOf(decimal.floatValue()));
        }
        activity.rewardCountView.setText(result);
    }
}
