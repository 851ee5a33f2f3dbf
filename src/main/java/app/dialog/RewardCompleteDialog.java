/*
 * Shows the completion screen of a multi-reward task: the ad icon, title and tip text from a
 * MultipleRewardAdResult, a rotating success icon and a confirm button. Because it extends
 * CountdownDialog, it shows the remaining time on the confirm button once startCountdown is
 * called. Both the confirm click and the end of the countdown go through finishFlow, which
 * dismisses and closes the activities in AdActivityStack. The constructor sets the layout before
 * initViews and bindData, since both need the found views.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCircleBorderImageView;

import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;
import tracking.EventTracker;

/**
 * @Description 多奖励任务完成
 */
public class RewardCompleteDialog extends CountdownDialog {
    public ImageView successIcon;
    public TextView confirmView;
    public XlxVoiceCircleBorderImageView adIconView;
    public TextView adNameView;
    public TextView tipsView;
    public TextView rewardView;
    /**
     * Kept so that bindData can pass it to ImageLoader.
     */
    public Context context;

    public MultipleRewardAdResult rewardResult;

    public RewardCompleteDialog(@NonNull Context context, MultipleRewardAdResult result) {
        super(context, R.style.xlx_voice_dialog);
        this.context = context;
        setContentView(R.layout.xlx_voice_dialog_multiple_reward_reserved_complete);
        rewardResult = result;
        initViews();
        bindData();
        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Ends the whole flow rather than just closing this dialog.
                finishFlow();
            }
        });
    }

    public final void bindData() {
        ImageLoader.getInstance().loadImage(context, rewardResult.getIconUrl(), adIconView);
        adNameView.setText(rewardResult.getAdTitle());
        tipsView.setText(rewardResult.getTipsThree());
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        // Rounds to the nearest second instead of flooring, so 4600 ms left shows btnText(5) and
        // 400 ms shows btnText(0).
        confirmView.setText(rewardResult.getBtnText() + "(" + Math.round(millisUntilFinished / 1000f) + ")");
    }

    public final void initViews() {
        // Made non-cancelable here, so the back key cannot dismiss the dialog without going
        // through the button or the countdown.
        setCancelable(false);
        successIcon = (ImageView) findViewById(R.id.xlx_voice_iv_success_anim);
        confirmView = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        tipsView = (TextView) findViewById(R.id.xlx_voice_tv_introduce);
        rewardView = (TextView) findViewById(R.id.xlx_voice_tv_reward);
        adNameView = (TextView) findViewById(R.id.xlx_voice_ad_name);
        adIconView = (XlxVoiceCircleBorderImageView) findViewById(R.id.xlx_voice_iv_ad_icon);

        // The icon turns once every 5 s, linear and without end. This animator is cancelled
        // when the icon leaves the window and started again when it returns.
        final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(successIcon, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(5000L);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        successIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check avoids restarting an animator that is still running, which would snap
                // the icon back to 0 degrees.
                if (!rotateAnimator.isStarted()) {
                    rotateAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotateAnimator.cancel();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracked from onCreate, so it is tied to the dialog's creation rather than to each show
        // call.
        EventTracker.track("preservecomplete_page_view");
    }

    @Override
    public void show() {
        try {
            super.show();
            // The window is widened to the screen after showing, and failures in either step are
            // swallowed.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
        }
    }

}
