/*
 * Reward notice dialog whose title is built from the host app's name through AppInfoUtils. It
 * exposes rewardText for callers to fill and closes when the confirm button is tapped. Its window
 * dim is set to 0.6 in onCreate.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.speech.util.AppInfoUtils;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;

public class LiveVideoRewardDialog extends BaseVoiceDialog {

    public CountDownTimer countDownTimer;
    public TextView rewardText;
    public TextView sureBtn;

    public LiveVideoRewardDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_live_video_reward);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(String.format("恭喜 获得【%s】奖励", AppInfoUtils.getAppName(context)));
        this.rewardText = (TextView) findViewById(R.id.xlx_voice_tv_reward);
        this.sureBtn = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        // On confirm, any countDownTimer held in the field is cancelled and cleared before
        // dismissing, so it delivers no further ticks once the dialog is gone.
        this.sureBtn.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (LiveVideoRewardDialog.this.countDownTimer != null) {
                    LiveVideoRewardDialog.this.countDownTimer.cancel();
                    LiveVideoRewardDialog.this.countDownTimer = null;
                }
                LiveVideoRewardDialog.this.sureBtn.setText("我知道了");
                LiveVideoRewardDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The dim is written through the window's attributes after the base onCreate has run; 0.6
        // sits on Android's 0 to 1 dim scale.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.6f;
        getWindow().setAttributes(layoutParams);
    }
}
