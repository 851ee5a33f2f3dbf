/*
 * Full-screen, non-cancelable guide dialog for an experience task. bind fills in the reward, the
 * two task requirements and the progress in seconds; underline and strike-through ranges come from
 * font tags in the requirement HTML. The confirm and receive buttons both go through handleClick.
 * It forwards the click to onClickListener either at once or when a timed mask ends, and for each
 * step the mask runs at most once. show waits until the host activity has started, and dismiss
 * withdraws a waiting show and stops the gesture animation. The listener classes beside it read
 * its public fields, such as confirmView, pageInfo and maskButton.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceUnderlineTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.speech.util.FormatUtils;
import app.speech.util.TextViewUtils;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;
import tracking.EventTracker;

public class ExperienceGuideDialog extends BaseVoiceDialog {

    /**
     * Each pattern captures the inner text of a font tag whose class is written in single quotes,
     * and the lazy groups stop at the first closing tag. For example, "<font
     * class='under-line'>30s</font>" captures "30s".
     */
    public static final Pattern UNDERLINE_PATTERN = Pattern.compile("<font[^>]*?class='under-line'[^>]*?>(.*?)</font>");
    public static final Pattern STRIKE_PATTERN = Pattern.compile("<font[^>]*?class='strike-thru'[^>]*?>(.*?)</font>");

    /**
     * view is a step number, not a view id: 1 is the confirm button and 2 the receive button. A
     * click is forwarded at once when pageInfo exists with a guide type other than 1, or when the
     * step was clicked before. Otherwise the mask plays first. So with pageInfo null, a first
     * confirm click waits 3 seconds and a second goes straight through.
     */
    public static void handleClick(ExperienceGuideDialog dialog, int view) {
        dialog.gestureLayout.setVisibility(View.GONE);

        if (!(dialog.pageInfo == null || dialog.pageInfo.getExperienceGuide().getShowGuideType() == 1) ||
                dialog.clickedSteps.get(view)) {
            if (dialog.onClickListener != null) {
                dialog.onClickListener.onClick(dialog, dialog.confirmView.getId());
            }
        } else {
            dialog.showMask(new AnimEndClickListener(dialog), view == 2);
            // SparseBooleanArray returns false for steps never stored, so only the first click of
            // a step reaches this branch.
            dialog.clickedSteps.put(view, true);
        }
    }

    public SparseBooleanArray clickedSteps = new SparseBooleanArray();

    /**
     * When true, showMask skips the mask and forwards the click immediately, and the raiders link
     * is visible.
     */
    public final boolean instant;
    public BaseVoiceActivity host;
    public ExperienceAdvertPageInfo pageInfo;
    public DialogInterface.OnClickListener onClickListener;
    public ImageView gestureView;
    public View gestureLayout;
    public TextView guideTipView;
    public AnimationCreator.AnimationDisposable gestureAnimation;
    public TextView maskButton;
    public View maskView;
    public View maskTip;
    public TextView confirmView;
    public XlxVoiceUnderlineTextView requireOneView;
    public XlxVoiceUnderlineTextView requireTwoView;
    public View requireTwoLayout;
    public ProgressBar progressBar;
    public TextView rewardCountView;
    public TextView rewardNameView;
    public TextView experiencedTimesView;
    public TextView remainingTimesView;
    public TextView receiveView;
    public AnimatorSet animatorSet;
    public TextView raidersView;
    /**
     * Stays -1 until bind receives page info; the receive button's toast shows it.
     */
    public int surplusSeconds = -1;
    /**
     * Non-null only while a deferred show waits in the host's pendingTasks.
     */
    public Runnable pendingShow;
    public boolean isExperienced;
    public Animator progressAnimator;

    /**
     * reward must be non-null. With a null pageInfo, only the reward count and name change and any
     * earlier pageInfo is kept.
     */
    public void bind(ExperienceAdvertPageInfo pageInfo, AdReward reward) {
        rewardCountView.setText(FormatUtils.formatDecimal(reward.getRewardCount()));
        rewardNameView.setText(reward.getRewardName());
        if (pageInfo != null) {
            this.pageInfo = pageInfo;
            surplusSeconds = pageInfo.getSurplusNeedSeconds();
            setRequirementText(requireOneView, this.pageInfo.getExperienceGuide().getTaskRequirement1());
            setRequirementText(requireTwoView, this.pageInfo.getExperienceGuide().getTaskRequirement2());
            receiveView.setText(pageInfo.getExperienceGuide().getSubButton().replace("${rewardName}",
                    reward.getRewardInfo()));
            guideTipView.setText(pageInfo.getExperienceGuide().getGuideTip());
            updateProgress(this.pageInfo.getExperienceGuide().getButton(), pageInfo.getSurplusNeedSeconds());
        }
    }

    /**
     * The underline range can be computed at once. The strike-through range needs line positions,
     * so it is worked out in a posted runnable that runs after layout, when getLayout() is
     * available.
     */
    public final void setRequirementText(XlxVoiceUnderlineTextView requireOneView, String taskRequirement1) {
        requireOneView.setText(Html.fromHtml(taskRequirement1));
        setUnderLine(requireOneView, taskRequirement1);
        final Matcher strikeMatcher = STRIKE_PATTERN.matcher(taskRequirement1);
        if (strikeMatcher.find()) {
            requireOneView.post(new Runnable() {
                @Override
                public void run() {
                    String linethrough = strikeMatcher.group(1);
                    // Offsets are into the rendered plain text and use the first occurrence of the
                    // struck text; if it is not found, no strike range is set.
                    int start = Html.fromHtml(taskRequirement1).toString().indexOf(linethrough);
                    if (start < 0) {
                        return;
                    }
                    // Move the struck-through part to its own line when it would wrap
                    if (requireOneView.getLayout().getLineForOffset(start) != requireOneView.getLayout().getLineForOffset(start + linethrough.length())) {
                        // The <br/> turns into one newline ahead of the span in the rendered text,
                        // so the underline range is recomputed and start moves by one.
                        String replaced = taskRequirement1.replace(strikeMatcher.group(), "<br/>" + strikeMatcher.group());
                        requireOneView.setText(Html.fromHtml(replaced));
                        setUnderLine(requireOneView, replaced);
                        start++;
                    }
                    requireOneView.setStrikeThruPoint(new XlxVoiceUnderlineTextView.LinePoint(start, start + linethrough.length()));
                }
            });
        }
    }

    /**
     * Only the first underline span is marked, and text without one leaves any earlier range in
     * place.
     */
    public final void setUnderLine(XlxVoiceUnderlineTextView requireOneView, String taskRequirement1) {
        Matcher m = UNDERLINE_PATTERN.matcher(taskRequirement1);
        if (m.find()) {
            String underline = m.group(1);
            int start = Html.fromHtml(taskRequirement1).toString().indexOf(underline);
            requireOneView.setUnderLinePoint(new XlxVoiceUnderlineTextView.LinePoint(start, start + underline.length()));
        }
    }

    /**
     * pageInfo must already be set. Example: taskNeedSeconds 60 and surplusTimes 45 give 15
     * experienced seconds, progress 0.25 and bar value 25, and ${duration} in buttonText becomes
     * 45.
     */
    @SuppressLint("DefaultLocale")
    public final void updateProgress(String buttonText, int surplusTimes) {
        int experienceTimes = pageInfo.getTaskNeedSeconds() - surplusTimes;
        experiencedTimesView.setText(Html.fromHtml(String.format("已体验<font color='#FF295B'>%d</font>秒", experienceTimes)));
        remainingTimesView.setText(Html.fromHtml(String.format("剩余<font color='#FF295B'>%d</font>秒", surplusTimes)));
        confirmView.setText(buttonText.replace("${duration}", String.valueOf(surplusTimes)));
        float progress = experienceTimes * 1f / pageInfo.getTaskNeedSeconds();
        progressBar.setProgress((int) (progress * 100));
    }

    /**
     * In instant mode the given listener is never attached. Otherwise the mask covers the dialog
     * and three animators start: an 800 ms one for AlphaUpdateListener, the dot cycle on the mask
     * button, and progressAnimator. progressAnimator lasts showGuideDuration seconds, or 3 without
     * pageInfo, and its end runs both listeners.
     */
    public final void showMask(Animator.AnimatorListener animatorListener, boolean autoClick) {
        if (instant) {
            if (onClickListener != null) {
                onClickListener.onClick(ExperienceGuideDialog.this, confirmView.getId());
            }
        } else {
            maskTip.setVisibility(autoClick ? View.VISIBLE : View.GONE);
            maskView.setVisibility(View.VISIBLE);
            // A clickable mask consumes touches, so the views beneath it cannot be pressed while
            // it shows.
            maskView.setClickable(true);
            maskButton.setVisibility(View.VISIBLE);
            ValueAnimator customizeAnimator = ValueAnimator.ofFloat(0, 1);
            customizeAnimator.setDuration(800);
            customizeAnimator.addUpdateListener(new AlphaUpdateListener(this));
            customizeAnimator.start();
            // Cycles 0..4 dots forever; HideViewsOnEndListener is given this animator, presumably so
            // it can end it when the progress finishes.
            ValueAnimator animator = ValueAnimator.ofInt(0, 4);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new JumpingDotsListener(this));
            animator.start();
            progressAnimator = ValueAnimator.ofFloat(0, 1);
            progressAnimator.setDuration((pageInfo != null ? pageInfo.getExperienceGuide().getShowGuideDuration() : 3) * 1000L);
            progressAnimator.addListener(new HideViewsOnEndListener(this, animator));
            // Added after HideViewsOnEndListener, so that listener's end callback runs first.
            progressAnimator.addListener(animatorListener);
            progressAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        // Nulled so that a later showGesture creates a fresh animation.
        if (gestureAnimation != null) {
            gestureAnimation.dispose();
            gestureAnimation = null;
        }
        gestureLayout.setVisibility(View.GONE);
        // Removing the waiting runnable stops a dialog that was dismissed before the host started
        // from appearing later.
        if (pendingShow != null) {
            host.pendingTasks.remove(pendingShow);
            pendingShow = null;
        }
        super.dismiss();
    }

    /**
     * Each button handler first tracks an event whose name depends on isExperienced at click time.
     */
    public ExperienceGuideDialog(@NonNull BaseVoiceActivity host, boolean instant, String mainEntrance) {
        super(host, R.style.xlx_voice_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.host = host;
        this.instant = instant;

        setContentView(R.layout.xlx_voice_dialog_multiple_reward_experience_guide);

        maskView = findViewById(R.id.xlx_voice_mask_view);
        maskButton = findViewById(R.id.xlx_voice_mask_button);
        maskTip = findViewById(R.id.xlx_voice_mask_tip);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        requireOneView = findViewById(R.id.xlx_voice_tv_require1);
        requireTwoView = findViewById(R.id.xlx_voice_tv_require2);
        requireTwoLayout = findViewById(R.id.xlx_voice_layout_require2);
        progressBar = findViewById(R.id.xlx_voice_pb_experience);
        progressBar.setEnabled(false);
        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardNameView = findViewById(R.id.xlx_voice_tv_reward_name);
        experiencedTimesView = findViewById(R.id.xlx_voice_tv_experienced_times);
        remainingTimesView = findViewById(R.id.xlx_voice_tv_remaining_times);
        receiveView = findViewById(R.id.xlx_voice_tv_receive);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
        gestureLayout = findViewById(R.id.xlx_voice_layout_gesture);
        guideTipView = findViewById(R.id.xlx_voice_tv_guide_tip);
        raidersView = findViewById(R.id.xlx_voice_tv_raiders);
        raidersView.getPaint().setUnderlineText(true);
        raidersView.setVisibility(instant ? View.VISIBLE : View.GONE);
        raidersView.setText(mainEntrance);
        TextViewUtils.enableMarquee(rewardNameView);

        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track(isExperienced ? "experience_page_click" : "unexperience_page_click");
                handleClick(ExperienceGuideDialog.this, 1);
            }
        });

        ImageView close = findViewById(R.id.xlx_voice_iv_close);
        close.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track(isExperienced ? "experience_drop_click" : "unexperience_drop_click");
                dismiss();
            }
        });

        receiveView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track(isExperienced ? "experience_page_sub_click" : "unexperience_page_sub_click");
                // With no page info, or a sub-button click type of 1, this acts as step 2.
                // Otherwise it only toasts the tips with ${duration} replaced by surplusSeconds,
                // for example 20, or -1 before bind.
                if (pageInfo == null || pageInfo.getExperienceGuide().getSubButtonClickType() == 1) {
                    handleClick(ExperienceGuideDialog.this, 2);
                } else {
                    ToastUtils.showToastFlagged(pageInfo.getExperienceGuide().getSubButtonClickTips()
                            .replace("${duration}", String.valueOf(surplusSeconds)), false);
                }
            }
        });
    }

    @Override
    public void show() {

        try {
            // Window size and a 0.8 dim are applied before showing, and any exception is
            // swallowed.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            getWindow().setAttributes(params);
        } catch (Exception e) {
            // ignored
        }

        if (host.started) {
            super.show();
        } else {
            // Defer showing until the host activity has started
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a later dismiss does not try to remove a task that has
                    // already run.
                    pendingShow = null;
                    showNow();
                }
            };
            host.pendingTasks.add(pendingShow);
        }
    }

    /**
     * Calls the base show directly, so the started check in show() is not repeated.
     */
    private void showNow() {
        super.show();
    }

    /**
     * The gesture animation is created only once, and later calls only change visibility until
     * dismiss disposes it. The second dimension offset is negated.
     */
    public void showGesture(boolean showTip) {
        guideTipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
        gestureLayout.setVisibility(View.VISIBLE);
        Resources res = getContext().getResources();
        if (gestureAnimation == null) {
            gestureAnimation = AnimationCreator.createGestureAnimation(gestureLayout, gestureView,
                    res.getDimensionPixelOffset(R.dimen.xlx_voice_dp_7), -res.getDimensionPixelOffset(R.dimen.xlx_voice_dp_30));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.track(isExperienced ? "experience_page_view" : "unexperience_page_view");
    }
}
