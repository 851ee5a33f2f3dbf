/*
 * Updates the single-reward enter activity on each animation frame. The animated value is turned
 * into integer or formatted decimal text, shown in the reward count view, and placed with the
 * reward name in the tip text.
 */
package app.listener;

import android.animation.ValueAnimator;

import app.speech.util.FormatUtils;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

import java.math.BigDecimal;

// CHECKSTYLE:OFF
public class RewardCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;
    public final boolean integerOnly;

    public RewardCountUpdateListener(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean integerOnly) {
        this.activity = activity;
        this.integerOnly = integerOnly;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Going through the string form accepts both Integer and Float animated values.
        BigDecimal decimal = new BigDecimal(animation.getAnimatedValue().toString());
        String result;
        if (integerOnly) {
            result = String.valueOf(decimal.intValue());
        } else {
            result = FormatUtils.formatDecimal(decimal.floatValue());
        }
        activity.rewardCountView.setText(result);
        // The tip reuses the same formatted string, so the count and the tip always show the same
        // number. For example, a result of "12" and a reward name R fill the template with 12 and
        // then R.
        activity.rewardTipView.setText(String.format("去注册 领%s%s", result, activity.rewardInfo.getRewardName()));
    }
}
