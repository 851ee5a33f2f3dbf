/*
 * Quit-confirmation dialog for a reward task, built on BaseRewardDialog with the layout from
 * getLayoutId. findViews looks up the views. setListeners highlights the reward name in the
 * confirm text and wires two actions. The back view tracks a quit event, dismisses and closes the
 * ad activity stack. Confirm dismisses, tracks a download event and forwards the click to
 * onConfirmClickListener. A page-view event is sent each time the dialog starts.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tracking.EventTracker;
import app.speech.util.AdActivityStack;
import app.speech.util.TextViewUtils;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;

public class RewardQuitTipDialog extends BaseRewardDialog {
    public ImageView iconImage;
    public TextView changeTip;
    public View ivBack;
    public TextView tvConfirm;
    public TextView tvTitle;

    public RewardQuitTipDialog(@NonNull Context context, String reward) {
        super(context, reward);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_multiple_reward_mission_continue_quite_tip;
    }

    @Override
    public void findViews() {
        TextView dialogTitle = (TextView) findViewById(R.id.xlx_voice_tv_dialog_title);
        this.ivBack = findViewById(R.id.xlx_voice_iv_back);
        this.changeTip = (TextView) findViewById(R.id.xlx_voice_tv_change);
        this.tvConfirm = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        this.tvTitle = (TextView) findViewById(R.id.xlx_voice_tv_title);
        this.iconImage = (ImageView) findViewById(R.id.xlx_voice_iv_icon);
    }

    @Override
    public void setListeners() {
        // Example: a rewardName of coins gives the text 去领coins, with coins highlighted in
        // #FFE556.
        TextViewUtils.setHighlightText(this.tvConfirm, "去领" + this.rewardName, this.rewardName, "#FFE556");
        this.ivBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("keepexperience_taskretain_quit_click");
                // The quit event is tracked first, then the dialog closes and AdActivityStack is
                // asked to close its activities.
                RewardQuitTipDialog.this.dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
        this.tvConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Dismiss comes before tracking and the forwarded click, so the callback acts with
                // the dialog closed.
                RewardQuitTipDialog.this.dismiss();
                EventTracker.track("keepexperience_taskretain_download_click");
                View.OnClickListener onClickListener = RewardQuitTipDialog.this.onConfirmClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so a dialog shown again records another page view.
        EventTracker.track("keepexperience_taskretain_page_view");
    }
}
