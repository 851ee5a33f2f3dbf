/*
 * Quit-confirmation reward dialog built on BaseRewardDialog: findViews locates the give-up link,
 * title and confirm views, and setListeners wires them, so findViews must run first. Give-up calls
 * the optional cancel listener before dismissing; confirm dismisses before calling the optional
 * confirm listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import app.speech.util.ThrottleClickListener;

/**
 * 退出奖励弹窗
 */
public class QuitRewardDialog extends BaseRewardDialog {


    public TextView giveUpView;
    public TextView confirmClickView;
    public TextView titleView;

    public QuitRewardDialog(@NonNull Context context, String adId) {
        super(context, adId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_multiple_reward_single_quite_tip;
    }

    @Override
    public void setListeners() {

        // This label set in code replaces whatever text the layout gives the view.
        giveUpView.setText("放弃该奖励");
        giveUpView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {

                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
                dismiss();
            }
        });
        confirmClickView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Dismissing first means the confirm callback runs with the dialog already closed.
                dismiss();


                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                }
            }
        });

    }

    @Override
    public void findViews() {
        giveUpView = findViewById(R.id.xlx_voice_tv_exit);
        // setFlags replaces every paint flag, clearing antialiasing, which the next line turns
        // back on.
        giveUpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        giveUpView.getPaint().setAntiAlias(true);

        TextView xzVoiceDialogTitle = findViewById(R.id.xz_voice_dialog_title);
        TextView confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        confirmClickView = findViewById(R.id.xlx_voice_confirm_click);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
