/*
 * Drives the expanded-reward flow on a host activity. startCountDown shows a countdown text in the
 * host layout, and when time runs out it reports the expiry to the server and shows an expiry
 * dialog. The dialog's confirm button closes every activity on the ad stack. playExpandAnimation
 * overlays a two-step reminder with optional audio on the activity content. countDownTimer is the
 * only shared state; cancelCountDown should be called when the host goes away, so the timer does
 * not fire later.
 */
package app.speech.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import app.dialog.WebRewardQuitDialog;
import api.ApiManager;
import http.ApiObserver;
import http.RequestBodyHelper;

import java.util.HashMap;
import java.util.Map;

public class ExpandRewardTimer {

    public BaseVoiceActivity host;
    public IncreaseRewardConfig rewardConfig;
    public CountDownTimer countDownTimer;

    /**
     * 加多倍的 log id
     */
    public String logId;
    public String tagId;

    public void cancelCountDown() {
        // Nulling the field keeps a later startCountDown or cancelCountDown from touching a timer
        // that is already cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * because is an absolute deadline on the SystemClock.elapsedRealtime clock, not a duration.
     */
    public void startCountDown(long because) {
        TextView tvTip = host.findViewById(R.id.xlx_voice_tv_expand_count_down);
        // Without the tip view there is nowhere to show the time, so no timer starts and expiry is
        // never reported.
        if (tvTip == null) {
            return;
        }

        // Only one countdown runs at a time; restarting replaces the earlier timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // If the deadline has already passed, left is zero or negative and CountDownTimer runs
        // onFinish right away.
        long left = because - SystemClock.elapsedRealtime();
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3,725,000 ms gives 3725 s, which becomes 1 hour, (3725/60)%60 = 2
                // minutes and 3725%60 = 5 seconds, shown as 01:02:05.
                int totalSeconds = (int) (millisUntilFinished / 1000);

                int hours = totalSeconds / 3600;
                int minutes = (totalSeconds / 60) % 60;
                int seconds = totalSeconds % 60;

                String timeString = String.format("%02d:%02d:%02d 后膨胀奖励失效", hours, minutes, seconds);

                tvTip.setText(timeString);
            }

            @Override
            public void onFinish() {
                // Cleared first, so cancelCountDown after expiry does nothing.
                countDownTimer = null;
                ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
                String logId = ExpandRewardTimer.this.logId;
                String tagId = ExpandRewardTimer.this.tagId;

                Map<String, Object> map = new HashMap<>();
                map.put("logId", logId);
                map.put("tagId", tagId);
                // The expiry report is queued and not awaited, so the dialog below appears
                // whatever the request's outcome.
                apiManager.service.reportRewardExpired(RequestBodyHelper.createBody(map)).enqueue(new ApiObserver<>());

                showExpiredDialog();
            }
        };
        countDownTimer.start();
    }

    public final void showExpiredDialog() {
        WebRewardQuitDialog dialog = new WebRewardQuitDialog(host);
        dialog.titleView.setText(rewardConfig.getExpiredDialogTip());
        dialog.contentView.setText(rewardConfig.getExpiredDialogContent());
        dialog.confirmView.setText(rewardConfig.getExpiredDialogButton());
        dialog.dialogTitleView.setText(rewardConfig.getExpiredDialogTitle());
        // With the exit button hidden, the confirm button is the dialog's only button.
        dialog.exitView.setVisibility(View.GONE);
        ThrottleClickListener exitClick = new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        };

        dialog.findViewById(R.id.xlx_voice_confirm_click).setOnClickListener(exitClick);
        // 页面不在前台时先缓存，等回到前台再弹出
        if (host.started) {
            dialog.show();
        } else {
            host.pendingTasks.add(dialog::show);
        }
    }

    public ExpandRewardTimer(BaseVoiceActivity host, String logId, String tagId, IncreaseRewardConfig rewardConfig) {
        this.host = host;
        this.logId = logId;
        this.tagId = tagId;
        this.rewardConfig = rewardConfig;

    }

    @SuppressLint({"NewApi", "Recycle"})
    public void playExpandAnimation(IAudioStrategy audioStrategy, long startDelay, Runnable onPlayEnd) {
        ViewGroup contentView = host.findViewById(android.R.id.content);

        View expandView = host.getLayoutInflater().inflate(R.layout.xlx_voice_layout_multiple_reward_expand, contentView, false);

        // A clickable overlay takes the touches, so views underneath it can't be tapped during the
        // animation.
        expandView.setClickable(true);
        View infoLayout = expandView.findViewById(R.id.xlx_voice_layout_expand_info);
        View ivUp = expandView.findViewById(R.id.xlx_voice_iv_expand_up);
        TextView infoView = expandView.findViewById(R.id.xlx_voice_tv_expand_info);
        infoView.setText(rewardConfig.getReminderTip1());

        // Each keyframe is (fraction, value). Over 2000 ms the panel scales from 0.2 to 1 in the
        // first 200 ms, holds until 1800 ms, then shrinks to 0.4. Alpha follows frame5 at the end,
        // so it fades to 0 instead.
        Keyframe frame1 = Keyframe.ofFloat(0f, 0.2f);
        Keyframe frame2 = Keyframe.ofFloat(0.1f, 1f);
        Keyframe frame3 = Keyframe.ofFloat(0.9f, 1f);
        Keyframe frame4 = Keyframe.ofFloat(1f, 0.4f);
        Keyframe frame5 = Keyframe.ofFloat(1f, 0f);
        ObjectAnimator infoAnimator0 = ObjectAnimator.ofPropertyValuesHolder(infoLayout,
                PropertyValuesHolder.ofKeyframe("scaleX", frame1, frame2, frame3, frame4),
                PropertyValuesHolder.ofKeyframe("scaleY", frame1, frame2, frame3, frame4),
                PropertyValuesHolder.ofKeyframe("alpha", frame1, frame2, frame3, frame5)
        );
        infoAnimator0.setDuration(2_000);
        infoAnimator0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // clone() below copies this listener onto infoAnimator1. Without this check the
                // overlay would be added a second time and the first audio would replay when the
                // second step starts.
                if (infoAnimator0 != animation) {
                    return;
                }

                // The overlay is attached only when the first step actually starts, so it stays
                // hidden during the set's startDelay.
                contentView.addView(expandView);

                if (!TextUtils.isEmpty(rewardConfig.getReminderTip1AudioUrl())) {
                    audioStrategy.play(rewardConfig.getReminderTip1AudioUrl());
                }
            }
        });

        // The second step repeats the same scale and fade curve 200 ms after the first ends, now
        // with the second tip text and the arrow hidden.
        ObjectAnimator infoAnimator1 = infoAnimator0.clone();
        infoAnimator1.setStartDelay(200);
        infoAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ivUp.setVisibility(View.GONE);
                infoView.setText(rewardConfig.getReminderTip2());

                if (!TextUtils.isEmpty(rewardConfig.getReminderTip2AudioUrl())) {
                    audioStrategy.play(rewardConfig.getReminderTip2AudioUrl());
                }
            }
        });

        AnimatorSet animator = new AnimatorSet();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the overlay here ties its lifetime to the whole sequence; onPlayEnd
                // runs only after that.
                contentView.removeView(expandView);
                if (onPlayEnd != null) {
                    onPlayEnd.run();
                }
            }
        });
        animator.setStartDelay(startDelay);
        animator.playSequentially(infoAnimator0, infoAnimator1);
        animator.start();
    }
}
