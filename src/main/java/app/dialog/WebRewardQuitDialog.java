/*
 * Quit-confirmation dialog for web rewards. All controls are wired in findViews, and the tracked
 * events depend on quitType: 1 means browse, 2 means interact, and any other value tracks nothing.
 * Continue calls onConfirmClickListener and then dismisses. Exit and close both dismiss and close
 * all ad activities, but only exit tracks an event.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import app.speech.util.AdActivityStack;
import app.speech.util.TextViewUtils;
import app.speech.util.ThrottleClickListener;
import tracking.EventTracker;

public class WebRewardQuitDialog extends BaseRewardDialog {

    public TextView titleView;
    public TextView dialogTitleView;
    public ImageView iconView;
    public TextView contentView;
    public TextView confirmView;
    public ImageView closeView;
    public TextView exitView;

    public WebRewardQuitDialog(@NonNull Context context) {
        super(context, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_web_reward_quite_tip;
    }

    /**
     * Empty because findViews, which init runs just before this, attaches every listener.
     */
    @Override
    public void setListeners() {

    }

    @Override
    public void findViews() {
        contentView = findViewById(R.id.xlx_voice_tv_content);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        TextViewUtils.enableMarquee(confirmView);
        closeView = findViewById(R.id.xlx_voice_iv_close);
        // The handlers read quitType when clicked rather than when attached, so a value set after
        // construction still applies.
        findViewById(R.id.xlx_voice_confirm_click).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (quitType == 1) {
                    EventTracker.track("browse_taskretain_continue_click");
                } else if (quitType == 2) {
                    EventTracker.track("interact_taskretain_continue_click");
                }
                // Unlike the single-reward dialog, the callback runs before dismiss.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(view);
                }
                dismiss();
            }
        });
        exitView = findViewById(R.id.xlx_voice_tv_exit);
        exitView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (quitType == 1) {
                    EventTracker.track("browse_taskretain_quit_click");
                } else if (quitType == 2) {
                    EventTracker.track("interact_taskretain_quit_click");
                }
                dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
        // The close icon tracks no event.
        closeView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
        titleView = findViewById(R.id.xlx_voice_tv_title);
        dialogTitleView = findViewById(R.id.xlx_voice_tv_dialog_title);
        iconView = findViewById(R.id.xlx_voice_iv_icon);
    }

    /**
     * Defaults to 0, which tracks nothing. It must be set before the first show for onCreate to
     * track the page view, since Dialog.onCreate runs when the dialog is first shown.
     */
    public int quitType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (quitType == 1) {
            EventTracker.track("browse_taskretain_page_view");
        } else if (quitType == 2) {
            EventTracker.track("interact_taskretain_page_view");
        }
    }
}
