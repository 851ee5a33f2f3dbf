/*
 * Non-cancelable notice dialog whose HTML title and two tips come from a ReduceDurationConfig, and
 * which closes itself after the configured number of seconds. If the owning BaseVoiceActivity has
 * not started yet, show is deferred. The call is queued on the activity's pendingTasks, and the
 * real Dialog.show runs later through superShow.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.ReduceDurationConfig;

public class ReduceDurationDialog extends BaseVoiceDialog {

    public final ReduceDurationConfig config;
    public BaseVoiceActivity mActivity;

    public ReduceDurationDialog(@NonNull BaseVoiceActivity context, ReduceDurationConfig config) {
        super(context, R.style.xlx_voice_dialog);
        this.mActivity = context;
        this.config = config;
        // Dim 0.85 and the scale window animation are applied through the window, which a Dialog
        // has from construction.
        getWindow().setDimAmount(0.85f);
        setContentView(R.layout.xlx_voice_dialog_multipe_reward_reduce_duration);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.xlx_voice_scale_animation);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(Html.fromHtml(config.getRemindDialogTitle()));
        ((TextView) findViewById(R.id.xlx_voice_tv_tip1)).setText(config.getRemindDialogTip1());
        ((TextView) findViewById(R.id.xlx_voice_tv_tip2)).setText(config.getRemindDialogTip2());
    }

    /**
     * Lets the queued Runnable call superShow on the given dialog.
     */
    public static void callSuperShow(ReduceDurationDialog dialog) {
        dialog.superShow();
    }

    // Shows at once when the activity is ready, otherwise queues the showing on the activity.
    @Override
    public void show() {
        BaseVoiceActivity mActivity = this.mActivity;
        if (mActivity.started) {
            superShow();
        } else {
            mActivity.pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    ReduceDurationDialog.callSuperShow(ReduceDurationDialog.this);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: a show duration of 2.5 seconds becomes 2500 ms, and the float-to-long cast
        // truncates, so 0.0019 s gives 1 ms. A new delayed dismiss is posted on every start.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ReduceDurationDialog.this.dismiss();
            }
        }, (long) (this.config.getRemindDialogShowDuration() * 1000.0f));
    }

    /**
     * Calls Dialog.show directly, bypassing the started check in this class's show.
     */
    private void superShow() {
        super.show();
    }
}
