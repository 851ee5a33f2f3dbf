/*
 * Handles the quit button on the timed browse page. It closes the whole ad flow unless browsing
 * has started and is in state 0. In that case it shows a quit dialog saying how many seconds are
 * left, and then pauses both timers. The dialog's dismiss listener resumes them.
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
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import tracking.EventTracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 浏览大转盘广告页-退出选项
 **/
public class BrowseQuitClickListener extends ThrottleClickListener {

    private final SpeechVoiceBrowseWebViewActivity activity;

    public BrowseQuitClickListener(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("browse_quit_click");
        SpeechVoiceBrowseWebViewActivity activity = this.activity;
        // A nonzero browseState, or a browse that has not started, means there is nothing to keep
        // the user for, so every ad activity is closed.
        if (activity.browseState != 0 || !activity.browseStarted) {
            //关闭广告流程
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        } else {
            //继续浏览
            WebRewardQuitDialog webRewardQuitDialog = new WebRewardQuitDialog(this.activity);
            webRewardQuitDialog.quitType = 1;
            // Remaining milliseconds become whole seconds rounded up, so 4200 ms shows as 5 and
            // 3000 ms as 3; a partial second never shows as zero.
            String siToHf = String.valueOf(BigDecimal.valueOf(this.activity.remainingBrowseTime).divide(
                    BigDecimal.valueOf(1000),
                    0,
                    RoundingMode.CEILING
            ).intValue());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("只需再浏览 ");
            SpannableString spannableString = new SpannableString(siToHf);
            // Only the number is coloured and enlarged; both spans cover the whole number string
            // and nothing around it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF295B")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(
                            R.dimen.xlx_voice_dp_16)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" 秒，就可以获得奖励啦～");
            webRewardQuitDialog.confirmView.setText(String.format("继续浏览%s秒", siToHf));
            webRewardQuitDialog.contentView.setText(spannableStringBuilder);
            // The dismiss listener is attached before show, so closing the dialog in any way
            // resumes the timers paused below.
            webRewardQuitDialog.setOnDismissListener(new BrowseDismissListener(this.activity));
            webRewardQuitDialog.show();
            // Pause results are stored so that the dismiss listener resumes only what was actually
            // paused.
            this.activity.countdownPaused = this.activity.pauseCountdown();
            this.activity.browseTimerPaused = this.activity.pauseBrowseTimer();
        }
    }
}
