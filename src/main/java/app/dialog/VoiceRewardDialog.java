/*
 * Shows a non-cancelable reward dialog with a scale window animation, a darker dim behind it, and
 * a success image that starts rotating when the dialog is created and stops on dismiss.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

/**
 * @Description 奖励弹窗
 */
public class VoiceRewardDialog extends BaseVoiceDialog {

    public View rewardIconView;
    public View successAnimView;
    public TextView rewardNameView;
    public ImageView titleImageView;
    public ObjectAnimator rotateAnimator;

    public VoiceRewardDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setContentView(R.layout.xlx_voice_dialog_voice_reward);
        rewardIconView = findViewById(R.id.xlx_voice_iv_reward_icon);
        successAnimView = findViewById(R.id.xlx_voice_iv_success_anim);
        rewardNameView = (TextView) findViewById(R.id.xlx_voice_tv_reward_name);
        titleImageView = (ImageView) findViewById(R.id.xlx_voice_iv_title);
        Window window = getWindow();
        window.setWindowAnimations(R.style.xlx_voice_scale_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the content behind the dialog at 0.8 on the 0 to 1 scale.
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops the endless animation, and nulling makes a repeated dismiss skip this
        // step.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotates the success image one full turn every 5 s, linearly and without end, until
        // dismiss cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(successAnimView, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(5000L);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }
}
