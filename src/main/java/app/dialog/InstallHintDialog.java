/*
 * Shows a non-cancelable install prompt filled from an InstallTips object, with a picture, title,
 * tip and confirm button, and can run a timed wait. The constructor sets the layout, finds the
 * views and then binds the data, in that order because binding writes into the found views.
 * startCountdown shows the dialog, hides the back button and starts an InstallCountDownTimerImpl.
 * Confirming or dismissing cancels that timer and reports onCountdownEnd(true), while a natural
 * finish reports false. Clicks on both buttons are throttled and tracked.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.InstallTips;

import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;
import tracking.EventTracker;

/**
 * @Description 安装提示
 */
public class InstallHintDialog extends BaseVoiceDialog {

    public ImageView pictureView;
    public TextView tipView;
    public TextView titleView;
    public ImageView backView;
    public TextView confirmView;
    public String countdownFormat = "去安装（%ds）";
    public DialogInterface.OnClickListener confirmListener;
    public InstallTips installTips;
    public InstallCountDownTimer countDownTimer;

    public InstallHintDialog(@NonNull Context context, InstallTips installTips) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.installTips = installTips;
        setContentView(R.layout.xlx_voice_dialog_start_install_hint);
        initViews();
        bindData();
    }

    public final void bindData() {
        tipView.setText(installTips.getInstallTip());
        titleView.setText(installTips.getTitle());
        ImageLoader.getInstance().loadImage(getContext(), installTips.getInstallTipPic(), pictureView);
        // Replaces the default with the server's button text plus a seconds slot; for example, a
        // button of 去安装 yields 去安装（%ds）.
        countdownFormat = installTips.getButton() + "（%ds）";
    }

    public final void initViews() {
        pictureView = (ImageView) findViewById(R.id.xlx_voice_iv_picture);
        tipView = (TextView) findViewById(R.id.xlx_voice_tv_task);
        titleView = (TextView) findViewById(R.id.xz_voice_dialog_title);
        backView = (ImageView) findViewById(R.id.xlx_voice_iv_back);
        backView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("experience_install_dialog_quit_click");
                dismiss();
            }
        });
        confirmView = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("experience_install_dialog_page_click");
                // The timer is stopped before the listener runs, so no countdown end arrives after
                // the confirm action. The listener receives this dialog and the clicked view's id
                // as its which argument.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onCountdownEnd(true);
                    countDownTimer = null;
                }
                if (confirmListener != null) {
                    confirmListener.onClick(InstallHintDialog.this, v.getId());
                }
            }
        });
    }

    public void startCountdown() {
        show();
        // INVISIBLE rather than GONE keeps the back button's space in the layout while it cannot
        // be tapped.
        backView.setVisibility(View.INVISIBLE);
        // A wait of 0 finishes on the first tick.
        countDownTimer = new InstallCountDownTimerImpl(this, installTips.getWaitSecond() * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.track("experience_install_dialog_page_view");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onCountdownEnd(true);
            countDownTimer = null;
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The window is widened to the screen only after the dialog is shown, and any
            // Throwable from either step is swallowed so the caller never sees it.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
        }
    }

    /**
     * Inner, non-static timer, so each instance belongs to an InstallHintDialog. onFinish is final
     * and always maps to onCountdownEnd(false), leaving subclasses to implement onTick and the end
     * handling.
     */
    public abstract class InstallCountDownTimer extends CountDownTimer {

        public InstallCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onFinish() {
            onCountdownEnd(false);
        }

        public abstract void onCountdownEnd(boolean cancel);
    }
}
