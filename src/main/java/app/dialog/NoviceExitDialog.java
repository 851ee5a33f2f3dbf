/*
 * Non-cancelable retention dialog shown when a user tries to leave a reading task. Its texts come
 * from a ReadingPageExit when one is given; otherwise the layout's own text stays. It records a
 * view event on construction and offers three actions. Confirm tracks and dismisses. Give up
 * reports the give-up for adId, dismisses and closes the ad activity stack. The tip link asks the
 * reading activity to show its read tips. When set, exitListener must be a SloganReadExitListener,
 * since both listener paths cast to it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import api.AdApi;
import tracking.EventTracker;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import app.speech.voice.SloganReadExitListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

public class NoviceExitDialog extends BaseVoiceDialog {
    public NoviceExitListener exitListener;
    public TextView giveUpTxt;
    public TextView rewardText;
    public TextView sureBtn;
    public TextView tipTxt;

    /**
     * Declares no methods; the handlers reach the reading activity by casting an instance to
     * SloganReadExitListener.
     */
    public interface NoviceExitListener {
    }

    public NoviceExitDialog(@NonNull Context context, String adId, ReadingPageExit exit) {
        super(context, R.style.xlx_voice_dialog);
        // With back and outside touches both disabled, the user can leave only through the
        // dialog's buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_novice_exits_retain, null));
        this.rewardText = (TextView) findViewById(R.id.xlx_voice_tv_reward);
        this.sureBtn = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        this.giveUpTxt = (TextView) findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags replaces all paint flags, so anti-aliasing is re-enabled after each underline
        // is set.
        this.giveUpTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.giveUpTxt.getPaint().setAntiAlias(true);
        this.tipTxt = (TextView) findViewById(R.id.xlx_voice_tv_help);
        this.tipTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.tipTxt.getPaint().setAntiAlias(true);
        TextView tipToReadTxt = (TextView) findViewById(R.id.xlx_voice_tv_question_tip);
        TextView contentTxt = (TextView) findViewById(R.id.xlx_voice_tv_content);
        // Tracked during construction, so the event fires even if the dialog is never shown.
        EventTracker.track("no_reading_exit_view");
        if (exit != null) {
            // Example: a title of Reward and a defaultReward of 50 give Reward【50】.
            this.rewardText.setText(exit.title + "【" + exit.defaultReward + "】");
            tipToReadTxt.setText(exit.tip);
            contentTxt.setText(exit.content);
            this.sureBtn.setText(exit.button);
            this.giveUpTxt.setText(exit.cancelButton);
        }
        this.sureBtn.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("to_read_click");
                NoviceExitListener noviceExitListener = NoviceExitDialog.this.exitListener;
                if (noviceExitListener != null) {
                    ((SloganReadExitListener) noviceExitListener).activity.readingController.getClass();
                }
                NoviceExitDialog.this.dismiss();
            }
        });
        this.giveUpTxt.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("give_up_click");
                // Give-up is reported for adId before the dialog closes and the activity stack is
                // asked to close its activities.
                AdApi.reportGiveUp(adId);
                NoviceExitDialog.this.dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
        this.tipTxt.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("view_tips_click");
                NoviceExitListener noviceExitListener = NoviceExitDialog.this.exitListener;
                if (noviceExitListener != null) {
                    SpeechVoiceSloganReadActivity activity = ((SloganReadExitListener) noviceExitListener).activity;
                    int i = SpeechVoiceSloganReadActivity.staticFlag;
                    // Called with false and true. The dialog is dismissed afterwards whether or
                    // not a listener is set.
                    activity.showReadTips(false, true);
                }
                NoviceExitDialog.this.dismiss();
            }
        });
    }
}
