/*
 * Quit-confirmation dialog for a single reward. The confirm text highlights the reward name. The
 * exit link tracks an event, dismisses, toasts url and closes all ad activities. The download
 * button tracks an event, dismisses and hands the click to onConfirmClickListener. A page view is
 * tracked on each start.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import app.speech.util.AdActivityStack;
import app.speech.util.TextViewUtils;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;
import tracking.EventTracker;

public class SingleRewardQuitDialog extends BaseRewardDialog {

    public ImageView iconView;
    public TextView exitView;
    public TextView confirmView;
    public View downloadView;
    public TextView titleView;
    /**
     * Assigned after the base constructor has already run findViews and setListeners; only the
     * exit click handler reads it, by which time it is set.
     */
    public final String url;

    public SingleRewardQuitDialog(@NonNull Context context, String rewardName, String url) {
        super(context, rewardName);
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_multiple_reward_single_quite_tip;
    }

    @Override
    public void setListeners() {
        // rewardName was assigned before init, so it is available here. For a reward name R the
        // text is the "continue to claim" prefix plus R, with R shown in #FFE556.
        TextViewUtils.setHighlightText(confirmView, "继续领" + rewardName, rewardName, "#FFE556");

        exitView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("taskretain_quit_click");
                dismiss();
                ToastUtils.showToast(url);
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });

        downloadView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("taskretain_download_click");
                dismiss();
                // The dialog is already dismissed when this callback runs.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void findViews() {
        exitView = findViewById(R.id.xlx_voice_tv_exit);
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is switched back on next.
        exitView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        exitView.getPaint().setAntiAlias(true);
        TextView dialogTitleView = findViewById(R.id.xlx_voice_tv_dialog_title);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        downloadView = findViewById(R.id.xlx_voice_confirm_click);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        iconView = findViewById(R.id.xlx_voice_iv_icon);
        TextViewUtils.enableMarquee(confirmView);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.track("taskretain_page_view");
    }
}
