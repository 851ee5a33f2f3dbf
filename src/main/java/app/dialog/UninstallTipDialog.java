/*
 * Reward-complete dialog that also tells the user not to uninstall the advertised app, built on
 * BaseWindowDialog. initViews, run from the constructor, finds every view, after which callers
 * fill it with showReward and bindCompleteConfig. Once attached to a window it plays a two-phase
 * animation: the reward count and unit shrink and move up, then the tip block grows open and fades
 * in. The countdown overrides disable the confirm button, show the remaining seconds after
 * buttonText, and restore the plain label at the end. Clicking the button logs an event unless
 * finished, then calls finishFlow.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

public class UninstallTipDialog extends BaseWindowDialog {

    /**
     * The views below are assigned in initViews and are null before it runs.
     */
    public TextView confirmView;
    public TextView rewardCountView;
    public TextView rewardUnitView;
    public TextView extendedRewardView;
    public TextView uninstallTipView;
    public View rewardLayout;
    public View tipLayout;

    public TextView extendedRewardTipView;
    /**
     * Used by the countdown and by onCountdownFinish; bindCompleteConfig may replace it.
     */
    public String buttonText = "知道了";


    public UninstallTipDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_multiple_reward_task_complete_uninstall_tips);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    public void onCountdown(long countdownTimeTemp) {
        // With the default label and 3400 ms left the button reads "知道了(3)"; after
        // bindCompleteConfig the configured label is used instead.
        confirmView.setText(buttonText + "(" + Math.round(countdownTimeTemp / 1000f) + ")");
    }

    @Override
    public void onCountdownFinish() {
        // Restores full opacity and the bare label without the seconds suffix.
        confirmView.setEnabled(true);
        confirmView.setAlpha(1f);
        confirmView.setText(buttonText);
    }

    @Override
    public void onCountdownStart() {
        // Only disables the button; alpha and text stay as they are until onCountdownFinish.
        confirmView.setEnabled(false);
    }

    public void showReward(AdReward adReward) {

        rewardCountView.setText(adReward.getFormatRewardCount());
        rewardUnitView.setText(adReward.getRewardName());

        // The width limit is the dp_100 dimension in pixels, compared against the unit name
        // measured with the view's current paint.
        float max = getContext().getResources().getDimension(R.dimen.xlx_voice_dp_100);
        float collectCoinWidth = rewardUnitView.getPaint().measureText(adReward.getRewardName());

        // shrink the unit text until it fits, but not below the minimum size
        while (collectCoinWidth > max) {
            rewardUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardUnitView.getTextSize() - 1);
            collectCoinWidth = rewardUnitView.getPaint().measureText(adReward.getRewardName());
            // The minimum is checked after shrinking, so the final size can be one pixel under
            // dp_26, and the loop stops there even if the text is still wider than the limit.
            if (rewardUnitView.getTextSize() < getContext().getResources().getDimension(R.dimen.xlx_voice_dp_26)) {
                break;
            }
        }
    }

    /**
     * With a null config, adData must be non-null for the fallback tip; with a config present,
     * adData is not read.
     */
    public void bindCompleteConfig(ExperienceAdvertPageInfo.CompleteDialogConfigDTO completeDialog, IAdData adData) {
        if(completeDialog != null){
            extendedRewardView.setText(completeDialog.getExtendedRewardTitle());
            extendedRewardTipView.setText(Html.fromHtml(completeDialog.getExtendedRewardTip()));
            uninstallTipView.setText(completeDialog.getUninstallTip());
            confirmView.setText(completeDialog.getButton());
            // Kept so the countdown and onCountdownFinish reuse the configured label.
            this.buttonText = completeDialog.getButton();
        }else{
            // The fallback leaves the extended-reward title and the confirm label as the layout
            // set them, and buttonText keeps its default. Html.fromHtml turns the font tag into
            // colored text.
            extendedRewardTipView.setText(Html.fromHtml("明天还可获得<font color='#FF295B'>体验奖励</font>！"));
            uninstallTipView.setText(String.format("不要卸载【%s】",adData.getAdName()));
        }
    }

    /**
     * Also installs the confirm click handler; showReward, bindCompleteConfig, the countdown
     * callbacks and playRewardAnimation all depend on the fields set below.
     */
    public final void initViews() {

        setCancelable(false);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {

                if (!finished) {
                    EventTracker.onEvent("experiencereward_page_click");
                }
                finishFlow();
            }
        });
        rewardLayout = findViewById(R.id.xlx_voice_layout_reward);
        tipLayout = findViewById(R.id.xlx_voice_layout_tip);

        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardUnitView = findViewById(R.id.xlx_voice_tv_reward_unit);
        extendedRewardView = findViewById(R.id.xlx_voice_tv_extended_reward);
        uninstallTipView = findViewById(R.id.xlx_voice_tv_uninstall_tip);

        extendedRewardTipView = findViewById(R.id.xlx_voice_tv_extended_reward_tip);

    }

    /**
     * Runs two 400 ms animators one after the other through an AnimatorSet, the first after an 800
     * ms start delay, so the tip starts opening about 1.2 s after the call.
     */
    public final void playRewardAnimation() {

        ValueAnimator rewardAnim = ValueAnimator.ofFloat(0f, 1f);
        rewardAnim.setDuration(400);

        // The unit size is captured once so each frame interpolates from the starting size;
        // reading it inside the listener would compound the shrink frame by frame.
        final float textSize = rewardUnitView.getTextSize();


        rewardAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();

                Resources resources = getContext().getResources();

                // The count text goes from dp_52 down by dp_17 across the animation; at fraction
                // 0.5 it is dp_52 minus half of dp_17.
                float oneCountTextSize = resources.getDimensionPixelSize(R.dimen.xlx_voice_dp_52) -
                        resources.getDimensionPixelSize(R.dimen.xlx_voice_dp_17) * animatedFraction;
                rewardCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oneCountTextSize);

                // The unit text moves linearly from its starting size to dp_26, and the layout's
                // top margin goes from dp_31 down by dp_11, truncated to whole pixels.
                float unitTextSize = textSize - (textSize - resources.getDimensionPixelSize(R.dimen.xlx_voice_dp_26)) * animatedFraction;
                rewardUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rewardLayout.getLayoutParams();
                marginLayoutParams.topMargin = (int) (resources.getDimensionPixelSize(R.dimen.xlx_voice_dp_31) - resources.getDimensionPixelSize(R.dimen.xlx_voice_dp_11) * animatedFraction);

                rewardLayout.setLayoutParams(marginLayoutParams);
            }
        });
        rewardAnim.setStartDelay(800);
        // tipLayout is measured at the parent's exact width with unbounded height to get its full
        // natural height before it is shown; this needs the parent to be measured already.
        ViewGroup parent = (ViewGroup) tipLayout.getParent();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tipLayout.measure(widthSpec, heightSpec);
        final int measuredHeight = tipLayout.getMeasuredHeight();
        ValueAnimator doubleAnim = ValueAnimator.ofFloat(0f, 1f);
        doubleAnim.setDuration(400);
        doubleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start of the second phase, before its first frame sets the
                // height.
                tipLayout.setVisibility(View.VISIBLE);
            }
        });
        doubleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                // When measurement yields 0, the tip is made visible, but its height and alpha are
                // never animated.
                if (measuredHeight > 0) {

                    ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
                    // With a measured height of 200 px, fraction 0.25 sets the height to 50 px and
                    // the alpha to 0.25.
                    layoutParams.height = (int) (measuredHeight * animatedFraction);

                    tipLayout.setLayoutParams(layoutParams);
                    tipLayout.setAlpha(animatedFraction);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rewardAnim, doubleAnim);
        animatorSet.start();

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the animation past attachment to a later main-thread message, giving
        // layout a chance to measure the parent whose width playRewardAnimation reads.
        findViewById(R.id.xlx_voice_cl_content).post(() -> playRewardAnimation());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!finished) {
            EventTracker.onEvent("experiencereward_page_view");
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Both dimensions are forced to fill the screen after showing; any error during show
            // or resize is swallowed.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {

        }
    }
}
