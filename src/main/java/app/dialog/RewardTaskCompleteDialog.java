/*
 * Full-width, non-cancelable dialog built on BaseWindowDialog that opens with a scale window
 * animation. Its confirm button logs a click event while the inherited finished flag is false and
 * then calls finishFlow. onCountdown, overriding the base class, writes the remaining whole
 * seconds onto the button.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

/**
 * 任务页的任务完成通知
 */
public class RewardTaskCompleteDialog extends BaseWindowDialog {

    public TextView rewardView;
    public TextView confirmView;

    public RewardTaskCompleteDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_multiple_reward_task_complete_normal);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        Window window = getWindow();
        window.setWindowAnimations(R.style.xlx_voice_scale_animation);
    }

    @Override
    public void onCountdown(long countdownTimeTemp) {
        // Milliseconds are rounded to the nearest second: 2400 gives "知道了(2)" and 2500 gives
        // "知道了(3)".
        confirmView.setText("知道了(" + Math.round(countdownTimeTemp / 1000f) + ")");
    }

    public final void initViews() {
        setCancelable(false);
        TextView titleView = findViewById(R.id.xlx_voice_tv_title);
        rewardView = findViewById(R.id.xlx_voice_tv_reward);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);

        TextView xzVoiceDialogTitle = findViewById(R.id.xz_voice_dialog_title);
        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {

                // The click event is only logged while finished is false; finishFlow runs either
                // way.
                if (!finished) {
                    EventTracker.onEvent("experiencereward_page_click");
                }
                finishFlow();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page-view event is skipped when finished is already set at creation time.
        if (!finished) {
            EventTracker.onEvent("experiencereward_page_view");
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Only the width is forced to fill the screen; the height keeps whatever the window
            // already had.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {

        }
    }
}
