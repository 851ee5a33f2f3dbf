/*
 * Drives the expand animation of the live video page's intro box. On each frame it takes the
 * animated fraction and uses it to size the container and icon, shift margins, scale text,
 * cross-fade the buttons and round the background corners between their start and end dimensions.
 */
package app.listener;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;

/**
 * 直播动画持续监听
 **/
public class LiveVideoStyleAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final SpeechVoiceLiveVideoStyle1Activity activity;

    public LiveVideoStyleAnimUpdateListener(SpeechVoiceLiveVideoStyle1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply Float values or this cast fails; fraction 0 pairs with the
        // smaller start resources and 1 with the larger end ones.
        float fraction = (float) animation.getAnimatedValue();

        SpeechVoiceLiveVideoStyle1Activity activity = this.activity;
        //介绍框布局动画
        // 容器
        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.introContainer, R.dimen.xlx_voice_dp_120, R.dimen.xlx_voice_dp_355, fraction);
        //图标
        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.iconView, R.dimen.xlx_voice_dp_49, R.dimen.xlx_voice_dp_60, fraction);
        //广告文案
        SpeechVoiceLiveVideoStyle1Activity.animateMargin(activity, activity.iconView, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateMargin(activity, activity.titleView, R.dimen.xlx_voice_dp_6, R.dimen.xlx_voice_dp_6, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateTextSize(activity, activity.titleView, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateMargin(activity, activity.descView, R.dimen.xlx_voice_dp_6, R.dimen.xlx_voice_dp_8, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateTextSize(activity, activity.descView, R.dimen.xlx_voice_dp_10, R.dimen.xlx_voice_dp_12, fraction);
        //按钮动画
        activity.actionButton.setAlpha(fraction);
        activity.collapsedTextView.setAlpha(1 - fraction);

        //直播按钮透明动画
        activity.liveButton.setAlpha(1 - fraction);
        activity.liveTagView.setAlpha(1 - fraction);

        //容器背景变化
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        float strokeCirlculo = activity.getResources().getDimension(R.dimen.xlx_voice_dp_5);
        float endStrokeCirlulo = activity.getResources().getDimension(R.dimen.xlx_voice_dp_10);
        drawable.setCornerRadius(strokeCirlculo + (endStrokeCirlulo - strokeCirlculo) * fraction);
        activity.introContainer.setBackground(drawable);
    }
}
