/*
 * Handles quit on the prize-wheel page. Once the reward is completed it closes every ad activity;
 * otherwise it shows a quit dialog saying how many more draws are needed. Every click is logged
 * with the required draw count. Unlike the browse quit listener, no timer is paused and no dismiss
 * listener is set.
 */
package app.listener;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.dialog.WebRewardQuitDialog;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import tracking.EventTracker;

import java.util.Collections;

/**
 * 大转盘广告页-退出选项
 **/
public class InteractQuitClickListener extends ThrottleClickListener {


    private final SpeechVoiceIntroduceWebViewActivity activity;

    public InteractQuitClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // interactInfo is read before the reward check, so it must be non-null even when the
        // reward is already completed.
        EventTracker.trackWithParams("interact_quit_click", Collections.singletonMap("needTimes", activity.interactInfo.getNeedTimes()));
        SpeechVoiceIntroduceWebViewActivity activity = this.activity;
        if (activity.rewardCompleted) {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        } else {
            WebRewardQuitDialog webRewardQuitDialog = new WebRewardQuitDialog(activity);
            // quitType 2 marks this dialog as the draw variant; the browse page uses 1.
            webRewardQuitDialog.quitType = 2;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("只需再抽奖 ");
            // Remaining draws are the needed count minus the draws done; for example, needTimes 5
            // with drawCount 2 shows 3. The value is shown exactly as computed.
            SpannableString spannableString = new SpannableString(String.valueOf(activity.interactInfo.getNeedTimes() - activity.drawCount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF295B")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_16)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" 次，就可获得奖励哦～");
            webRewardQuitDialog.confirmView.setText("继续去抽奖");
            webRewardQuitDialog.contentView.setText(spannableStringBuilder);
            webRewardQuitDialog.show();
        }
    }
}
