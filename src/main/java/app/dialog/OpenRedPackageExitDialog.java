/*
 * Exit warning dialog for the open-red-package page, filled from a ClickPageExitAlter, that either
 * sends the user back to reading or gives up the task. Confirm dismisses, then reaches the
 * SpeechVoiceOpenActivity through the exit listener, marks its readingPage as not readable and
 * resumes its readController. Give up dismisses, reports the give-up for adId and closes the ad
 * activity stack. When set, exitListener must be an ExitTipListener, since confirm casts to it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import api.AdApi;
import tracking.EventTracker;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.ClickPageExitAlter;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import quarofen.ui.ReadingPage;

public class OpenRedPackageExitDialog extends BaseVoiceDialog {
    public OpenExitListener exitListener;

    public interface OpenExitListener {
    }

    public OpenRedPackageExitDialog(@NonNull Context context, ClickPageExitAlter exit, String adId) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_open_red_package_exit_tip);
        TextView titleTxt = (TextView) findViewById(R.id.xz_voice_dialog_title);
        TextView contentTxt = (TextView) findViewById(R.id.xlx_voice_tv_content);
        TextView tipTxt = (TextView) findViewById(R.id.xlx_voice_tv_tip);
        TextView toReadTxt = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        TextView dropRedTxt = (TextView) findViewById(R.id.xlx_voice_tv_cancel);
        dropRedTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dropRedTxt.getPaint().setAntiAlias(true);
        // Tracked during construction, before any show.
        EventTracker.track("no_reading_exit_view");
        // A null exit or any failing getter is caught. Texts set before the failure stay, and the
        // rest keep the layout's text.
        try {
            titleTxt.setText(exit.getTitle());
            contentTxt.setText(exit.getMessage());
            tipTxt.setText(exit.getTip());
            toReadTxt.setText(exit.getButton());
            dropRedTxt.setText(exit.getGiveTip());
        } catch (Throwable th) {
        }
        toReadTxt.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("to_read_click");
                // Dismissal comes first, so the activity work below runs with the dialog already
                // closed.
                OpenRedPackageExitDialog.this.dismiss();
                OpenExitListener openExitListener = OpenRedPackageExitDialog.this.exitListener;
                if (openExitListener != null) {
                    // the listener is created inside the activity and leads back to it
                    SpeechVoiceOpenActivity activity = ((SpeechVoiceOpenActivity.ExitCallback.ExitTipListener) openExitListener).getActivity();
                    ReadingPage readingPage = activity.readingPage;
                    if (readingPage != null) {
                        // A null readingPage skips only this flag; the read controller still
                        // resumes.
                        readingPage.readable = false;
                    }
                    activity.readController.resume();
                }
            }
        });
        dropRedTxt.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                OpenExitListener openExitListener = OpenRedPackageExitDialog.this.exitListener;
                EventTracker.track("give_up_click");
                OpenRedPackageExitDialog.this.dismiss();
                // The give-up report is sent after dismissing and before the activity stack is
                // asked to close.
                AdApi.reportGiveUp(adId);
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
    }
}
