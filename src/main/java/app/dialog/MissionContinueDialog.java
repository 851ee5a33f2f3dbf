/*
 * Retention dialog for a user leaving a reward task. It shows an ad icon, ad name, HTML message
 * and reward text, and offers a continue button and a close link. The constructor stores its
 * arguments, then calls findViews to look up views and attach the click handlers, then
 * setListeners to fill texts and start the icon load. isTaskRetain chooses which set of tracking
 * event names the view, continue and close actions report. Continue dismisses and forwards to
 * onConfirmClickListener, while close dismisses and asks AdActivityStack to close its activities.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import tracking.EventTracker;
import app.speech.util.AdActivityStack;
import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

public class MissionContinueDialog extends BaseRewardDialog {
    public static final int DEFAULT_FLAG = 0;
    public String adName;
    public XzVoiceRoundImageView adView;
    public TextView closeTv;
    public Context context;
    public String contentHtml;
    public TextView contentTv;
    public TextView continueTv;
    public TextView giveUpTv;
    public String iconUrl;
    /**
     * true selects the taskretain_* event names; false selects the keepexperience_taskretain_*
     * names.
     */
    public boolean isTaskRetain = true;
    public TextView logoTtitleTv;
    public TextView rewardDescTv;
    public String rewardDescVal;
    public TextView titleTv;

    public MissionContinueDialog(@NonNull Context context, String adName, String iconUrl, String contentHtml, String rewardDesc) {
        super(context, rewardDesc);
        this.iconUrl = iconUrl;
        this.adName = adName;
        this.context = context;
        this.rewardDescVal = rewardDesc;
        this.contentHtml = contentHtml;
        // findViews and setListeners read the fields assigned above, so those assignments must
        // come first.
        findViews();
        setListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_multiple_reward_mission_continue;
    }

    /**
     * Overridden with an empty body, so this dialog adds no work at that step.
     */
    @Override
    public void init() {
    }

    @Override
    public void findViews() {
        findViewById(R.id.root_layout).setBackground(null);
        this.contentTv = (TextView) findViewById(R.id.xlx_voice_tv_title);
        this.adView = (XzVoiceRoundImageView) findViewById(R.id.xlx_voice_iv_ad_icon);
        this.rewardDescTv = (TextView) findViewById(R.id.xlx_voice_tv_reward);
        this.logoTtitleTv = (TextView) findViewById(R.id.xlx_voice_tv_ad_name);
        this.continueTv = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        this.giveUpTv = (TextView) findViewById(R.id.xlx_voice_tv_give_up);
        // setFlags replaces every existing paint flag, which is why anti-aliasing is switched back
        // on right after.
        this.giveUpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.giveUpTv.getPaint().setAntiAlias(true);
        this.closeTv = (TextView) findViewById(R.id.xlx_voice_tv_close);
        this.closeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.closeTv.getPaint().setAntiAlias(true);
        findViewById(R.id.xlx_voice_divider_line);
        this.titleTv = (TextView) findViewById(R.id.xz_voice_dialog_title);
        // INVISIBLE hides the back icon but keeps its space in the layout, unlike GONE.
        findViewById(R.id.xlx_voice_iv_back).setVisibility(View.INVISIBLE);
        this.continueTv.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The event is tracked before dismissing. The confirm callback runs after dismiss,
                // so it acts with the dialog already closed.
                EventTracker.track(MissionContinueDialog.this.isTaskRetain ? "taskretain_download_click" : "keepexperience_taskretain_download_click");
                MissionContinueDialog.this.dismiss();
                View.OnClickListener onClickListener = MissionContinueDialog.this.onConfirmClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        this.closeTv.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Here dismissal comes before tracking; AdActivityStack is then asked to close its
                // activities, ending the flow.
                MissionContinueDialog.this.dismiss();
                EventTracker.track(MissionContinueDialog.this.isTaskRetain ? "taskretain_quit_click" : "keepexperience_taskretain_quit_click");
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
    }

    @Override
    public void setListeners() {
        // Fills the views found in findViews with fixed text and the constructor's data, then
        // starts the icon load; it must run after findViews.
        this.titleTv.setText("温馨提醒");
        this.contentTv.setText(Html.fromHtml(this.contentHtml));
        this.continueTv.setText("我要继续领奖");
        this.rewardDescTv.setText(this.rewardDescVal);
        // Concatenating with an empty string shows a null adName as the text null.
        this.logoTtitleTv.setText("" + this.adName);
        this.closeTv.setText("坚持退出");
        Context context = this.context;
        String str = this.iconUrl;
        XzVoiceRoundImageView view = this.adView;
        ImageLoader.getInstance().loadImage(context, str, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page-view event is sent on every start, with the name picked by isTaskRetain at that
        // moment.
        EventTracker.track(this.isTaskRetain ? "taskretain_page_view" : "keepexperience_taskretain_page_view");
    }

    @Override
    public void show() {
        try {
            // Width becomes -1 (MATCH_PARENT) only after super.show(). Any throwable from showing
            // or resizing is caught and ignored.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = -1;
            getWindow().setAttributes(params);
        } catch (Throwable th) {
        }
    }
}
