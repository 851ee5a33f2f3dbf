/*
 * Runs a three-step reward landing screen for an ad that asks the user to download, install and
 * then try an app, with an optional timed "expand" bonus on top of a base reward. bindViews must
 * run before initExpandState, because the latter writes to expandCountDownLayout and
 * downloadButton. After that, page info arrives through applySurplusSeconds, and download,
 * app-launch, check-result and resume callbacks move the header through updateStepState. Shared
 * state includes stepIndex, firstClick, expandExpiredTime, surplusSeconds and the lazily built
 * guide and install-hint dialogs. Subclasses supply the layout-specific pieces: scroll range, icon
 * offset, quit dialog, button text and how the reward count is shown.
 */
package com.meltara.speech.experience;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.ReduceDurationConfig;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.ui.widget.CircularProgressView;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceGlitterImage;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import tracking.EventTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.voice.ButtonProgressHelper;

import app.listener.AnimationEndListener;
import app.listener.AnimatorValueListener;
import listener.ReduceDurationDismissListener;

import app.speech.util.ActivityStyleHelper;
import app.speech.util.AdActivityStack;
import app.speech.util.AppInfoUtils;
import app.speech.util.ExpandRewardTimer;
import app.speech.util.FormatUtils;
import app.speech.util.ImageLoader;
import app.speech.util.TextViewUtils;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;

import app.dialog.BaseRewardDialog;
import app.dialog.ContinueTextUpdateListener;
import app.dialog.ExperienceGuideDialog;
import app.dialog.GuideAnimEndListener;
import app.dialog.InstallHintDialog;
import app.dialog.ReduceDurationDialog;
import dialog.SurplusSecondsUpdateListener;
import app.dialog.VoiceRewardDialog;
import app.dialog.WebRewardQuitDialog;

/**
 * 多重奖励落地页基类
 */
@SuppressLint({"SetTextI18n", "DefaultLocale"})
public abstract class MultipleRewardActivity extends BaseRewardActivity implements AnimatedTextCallback, RewardCountDownPage {

    /**
     * 头部步骤对应的背景
     */
    public final List<Integer> stepTipBackgrounds = Arrays.asList(
            R.drawable.xlx_voice_landing_multiple_reward_step_tips1,
            R.drawable.xlx_voice_landing_multiple_reward_step_tips2,
            R.drawable.xlx_voice_landing_multiple_reward_step_tips3
    );

    /**
     * 是否首次点击
     */
    public boolean firstClick = true;

    /**
     * 头部步骤状态选择器
     */
    public List<? extends View> stepCheckViews;

    /**
     * 头部步骤文本显示列表
     */
    public List<TextView> stepTextViews;

    // Target of the reward fly-in animation started in showRewardPopup. While its rewardAnimator
    // runs, setScrollOffset moves it against the scroll so it stays put on screen.
    public XlxVoiceRewardView rewardView;

    // Download progress ring. bindViews makes it INVISIBLE, so it keeps its space, for H5
    // downloads. It is forced to 100 whenever the apk is already on disk.
    public CircularProgressView progressView;

    // Close icon with its own countdown, started from the page's delay seconds. showQuitDialog
    // does nothing until its closeEnabled flag is true.
    public CountDownCloseImg backView;

    /**
     * 应用头像
     */
    public XzVoiceRoundImageView iconView;

    /**
     * 应用名称栏
     */
    public TextView appNameView;

    /**
     * 应用介绍
     */
    public TextView appIntroduceView;

    /**
     * 应用介绍包装视图
     */
    public View appIntroduceLayout;

    /**
     * 暂停下载图标
     */
    public ImageView pauseView;

    // Holds one inflated tag item per advert tag. applySurplusSeconds clears and rebuilds it, and
    // scroll progress fades it out.
    public ViewGroup tagLayout;

    /**
     * 下载按钮
     */
    public TextView downloadButton;

    /**
     * 滚动区域
     */
    public ViewGroup scrollView;

    /**
     * 滚动箭头视图
     */
    public XlxVoiceGlitterImage nextImage;

    /**
     * 下载提示文本
     */
    public TextView downloadHintView;

    /**
     * 手势引导
     */
    public ImageView gestureView;

    /**
     * 步骤包装
     */
    public ConstraintLayout stepLayout;

    /**
     * 步骤标题
     */
    public TextView stepTitleView;

    /**
     * 步骤贴士
     */
    public ViewGroup stepTipsLayout;

    /**
     * 当前步骤引导说明标题
     */
    public TextView stepNameView;

    /**
     * 当前步骤引导说明文本
     */
    public TextView stepDescView;

    /**
     * 攻略入口
     */
    public TextView raidersView;

    /**
     * 步骤操作按钮
     */
    public TextView stepActionView;

    /**
     * 滚动视图动画
     */
    public ValueAnimator scrollAnimator;

    /**
     * 安装完成提示弹窗
     */
    public InstallHintDialog installHintDialog;
    // Built on first use by getGuideDialog and reused afterwards. It stays null until then, which
    // is why onResume and applySurplusSeconds null-check it instead of calling the getter.
    public ExperienceGuideDialog guideDialog;

    /**
     * 播放地址
     */
    public String playUrl;

    /**
     * 是否已上报 landing_page_view
     */
    public boolean landingPageViewTracked = false;

    /**
     * 展开广告过期时间
     */
    public long expandExpiredTime;

    /**
     * 展开引流视图包装布局
     */
    public ViewGroup expandCountDownLayout;

    /**
     * 当前步骤索引
     */
    public int stepIndex;

    /**
     * 音频策略
     */
    public IAudioStrategy audioStrategy;

    /**
     * 展开引流定时器
     */
    public ExpandRewardTimer expandTimer;

    /**
     * 下载完成广播接收器
     */
    public DownloadCompleteReceiver downloadReceiver;

    /**
     * 颜色估值器，动态切换颜色使用
     */
    public ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public static final int DEFAULT_VALUE = 0;

    /**
     * 异步更新UI
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 匹配 "XXX秒" 正则表达式
     */
    public final Pattern secondsPattern = Pattern.compile("^(.|\\n)*?(\\d+)秒(.|\\n)*$");

    // Subclass renders the formatted reward count. initExpandState calls it with the base or
    // current reward, and updateText forwards animated values to it.
    public abstract void setRewardCountText(String sumPrice);

    @Override
    public void updateText(String text) {
        // AnimatedTextCallback hook: animated reward text goes straight to the subclass's count
        // view.
        setRewardCountText(text);
    }

    @Override
    public void showContent(boolean show) {
        expandCountDownLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startCountDown() {
        // Restarts the expansion timer against the stored absolute deadline, so time spent away
        // from the screen still counts toward expiry.
        expandTimer.startCountDown(expandExpiredTime);
    }

    /**
     * 是否支持展开引流
     */
    public boolean supportsExpand() {
        // Default is true. A subclass returning false makes expand ads start on the current reward
        // and skips both hiding the expand area and the base-to-expanded count animation.
        return true;
    }

    /**
     * 获取滚动区域
     */
    public abstract int getScrollRange();

    /**
     * 获取图标的偏移
     */
    public abstract int getIconOffset();

    /**
     * 创建退出确认对话框
     */
    public abstract BaseRewardDialog createQuitDialog();

    /**
     * 获取下载按钮文本
     */
    public abstract String getDownloadButtonText(ExperienceAdvertPageInfo pageInfo);

    // Lazily creates the guide dialog, binds it to the page info and current reward, and wires its
    // two actions. The raiders entry opens the ad page. The main button dismisses the dialog only
    // while the app is not installed, then always runs onStepClicked.
    public ExperienceGuideDialog getGuideDialog() {
        if (guideDialog == null) {
            // Uses the guide tip's main entrance label when a guide tip exists, otherwise the
            // built-in default label.
            guideDialog = new ExperienceGuideDialog(this, hasGuideTip(), adData.getGuideTip() != null ? adData.getGuideTip().getMainEntrance() : "查看如何获得奖励");
            guideDialog.bind(advertPageInfo, getCurrentReward());
            guideDialog.raidersView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    launchAdPage(false);
                }
            });
            guideDialog.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!taskManager.isAppInstalled()) {
                        // Once installed, the dialog stays open so onStepClicked can continue the
                        // experience flow behind it.
                        guideDialog.dismiss();
                    }
                    onStepClicked();
                }
            };
        }
        return guideDialog;
    }

    // Lazily creates the install-hint dialog from the ad's install tips. Its confirm action closes
    // the dialog only while the apk is still downloading, then opens the download page.
    public InstallHintDialog getInstallHintDialog() {
        if (installHintDialog == null) {
            installHintDialog = new InstallHintDialog(this, adData.getInstallTips());
            installHintDialog.confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 安装包未下载完成时关闭弹窗
                    if (!taskManager.isApkDownloaded()) {
                        dialog.dismiss();
                    }

                    // The qualified super call skips this class's openDownloadPage override. That
                    // override would otherwise start this same dialog's countdown again instead of
                    // opening the page.
                    MultipleRewardActivity.super.openDownloadPage();
                }
            };
        }
        return installHintDialog;
    }

    /**
     * 切换展开按钮区域与步骤区域的显示
     */
    public final void setExpandButtonVisible(boolean visible) {
        // The expand and step layouts are hidden with alpha rather than visibility, so they keep
        // their layout space and can be faded back in.
        downloadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        expandCountDownLayout.setAlpha(visible ? 1.0f : 0.0f);
        stepLayout.setAlpha(visible ? 1.0f : 0.0f);
    }

    // Inner, non-static receiver so it can read adData. bindViews registers it and onDestroy
    // unregisters it.
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the download-complete action registered in bindViews is handled. Broadcasts for
            // other packages are ignored, so only this ad's finished download starts the
            // install-hint countdown.
            if (intent.getAction().equals("com.meltara.speech.download_complete")) {
                String pkg = intent.getStringExtra("packageName");
                if (TextUtils.equals(pkg, adData.getPackageName())) {
                    getInstallHintDialog().startCountdown();
                }
            }
        }

    }

    /**
     * 步骤点击事件
     */
    public void onStepClicked() {
        // finishFirstClick runs once, because it clears firstClick. As written here it returns
        // false, so control falls through to handleExperienceStep(0). An override returning true
        // instead reports a download click and stops.
        if (firstClick) {
            if (finishFirstClick()) {
                reportDownloadClick();
                return;
            }
        }
        handleExperienceStep(0);
    }


    public boolean hasReduceDuration() {
        // False when the page info or its reduce-duration config is missing. It is true only when
        // the status equals 1.
        return (advertPageInfo != null && advertPageInfo.getReduceDurationConfig() != null) &&
                advertPageInfo.getReduceDurationConfig().getReduceDurationStatus() == 1;
    }


    @Override
    public boolean isInExperience() {
        // Example: experienceState 3, reward not verified, non-expand ad gives true. For
        // non-expand ads isExpandExpired is always false, so only the first two checks matter.
        return experienceState >= 3 && !rewardVerified && !isExpandExpired();
    }

    public boolean isExpandExpired() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, which keeps the
        // deadline stable across activity recreation. Non-expand ads never expire.
        return adData.isExpand() && SystemClock.elapsedRealtime() >= expandExpiredTime;
    }

    // Finds the shared views, applies status-bar offsets and installs click handlers. It also
    // registers the download receiver, so it must be balanced by onDestroy.
    @CallSuper
    public void bindViews() {
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        appNameView = findViewById(R.id.xlx_voice_tv_app_name);
        appIntroduceView = findViewById(R.id.xlx_voice_tv_app_introduce);
        appIntroduceLayout = findViewById(R.id.xlx_voice_layout_app_introduce);
        stepTitleView = findViewById(R.id.xlx_voice_tv_step_title);

        ImageView tipsView = findViewById(R.id.xlx_voice_iv_step_tips);
        rewardView = findViewById(R.id.xlx_voice_reward_view);
        backView = findViewById(R.id.xlx_voice_icon_back);

        // 顶部状态栏边距
        int topMargin = ActivityStyleHelper.getStatusBarHeight(this);
        // Pushes the back icon below the status bar. This only happens when its layout params
        // support margins, otherwise the XML margin stays.
        ViewGroup.LayoutParams backLayoutParams = backView.getLayoutParams();
        if (backLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) backLayoutParams;
            marginParams.topMargin = topMargin;
            backView.setLayoutParams(marginParams);
        }

        scrollView = findViewById(R.id.xlx_voice_scroll_view);

        iconView = findViewById(R.id.xlx_voice_iv_icon);
        // Icon top margin = status bar height + the dp_21 dimension. For example, 72 px + 63 px
        // gives 135 px.
        int iconTopMargin = (int) (ActivityStyleHelper.getStatusBarHeight(this) + getResources().getDimension(R.dimen.xlx_voice_dp_21));
        ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
        if (iconLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) iconLayoutParams;
            marginParams.topMargin = iconTopMargin;
            iconView.setLayoutParams(marginParams);
        }

        pauseView = findViewById(R.id.xlx_voice_iv_pause);
        stepTextViews = Arrays.asList(
                findViewById(R.id.xlx_voice_tv_step1),
                findViewById(R.id.xlx_voice_tv_step2),
                findViewById(R.id.xlx_voice_tv_step3)
        );

        progressView = findViewById(R.id.xlx_voice_progress);
        progressView.setVisibility(adData.isH5Download() ? View.INVISIBLE : View.VISIBLE);

        // 头部步骤视图
        CheckedTextView stepItemView1 = findViewById(R.id.xlx_voice_cb_step1);
        // The first step item is kept in its own variable because it also gets a dedicated
        // install-or-open click handler below.
        stepCheckViews = Arrays.<CheckedTextView>asList(
                stepItemView1,
                findViewById(R.id.xlx_voice_cb_step2),
                findViewById(R.id.xlx_voice_cb_step3)
        );

        stepLayout = findViewById(R.id.xlx_voice_layout_step); // 步骤包装视图
        stepTipsLayout = findViewById(R.id.xlx_voice_layout_step_tips);
        stepActionView = findViewById(R.id.xlx_voice_tv_step_action);

        // Starts disabled. setStepActionVisible turns clicking on and off together with the action
        // label's visibility.
        stepTipsLayout.setEnabled(false);
        stepTipsLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 截图任务并且已安装，直接进入上传页面
                if (adData.isScreenshotTask() && taskManager.isAppInstalled()) {
                    startUploadPage();
                    return;
                }
                onStepClicked();
            }
        });

        stepNameView = findViewById(R.id.xlx_voice_tv_step_name);
        stepDescView = findViewById(R.id.xlx_voice_tv_step_desc);
        stepItemView1.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Tapping the first header step calls handleInstallOrOpen(true) directly,
                // bypassing the step-action path.
                handleInstallOrOpen(true);
            }
        });

        downloadButton = findViewById(R.id.xlx_voice_download_button);
        nextImage = findViewById(R.id.xlx_voice_iv_next);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
        downloadHintView = findViewById(R.id.xlx_voice_tv_download_hint);
        // The gesture animation is attached now. Whether the view is actually visible is decided
        // later in applySurplusSeconds.
        AnimationCreator.createGestureAnimation(gestureView);

        expandCountDownLayout = findViewById(R.id.xlx_voice_layout_expand_count_down);

        // This registration is paired with the unregister in onDestroy, which also nulls the
        // field.
        downloadReceiver = new DownloadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meltara.speech.download_complete");
        registerReceiver(downloadReceiver, filter);

        raidersView = findViewById(R.id.xlx_voice_tv_raiders);
        // Side entrance label comes from the guide tip when present, otherwise the built-in
        // default.
        raidersView.setText(adData.getGuideTip() != null ? adData.getGuideTip().getSideEntrance() : "如何领奖");
        raidersView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                launchAdPage(false);
            }
        });
    }

    // Needs bindViews to have run. Sets up the task manager and audio strategy, shows the starting
    // reward, and for expand ads restores or creates the deadline, restyles the download button
    // and starts the countdown.
    public void initExpandState(@Nullable Bundle savedInstanceState) {
        initTaskManager();

        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);

        // 展开引流首次进入时展示基础奖励
        AdReward reward = adData.isExpand() && supportsExpand() && savedInstanceState == null ? getBaseReward() : getCurrentReward();
        setRewardCountText(reward.getFormatRewardCount());

        // Created for every ad so onDestroy can cancel it unconditionally. It is only started for
        // expand ads.
        expandTimer = new ExpandRewardTimer(this, adData.getLogId(), adData.getTagId(), adData.getIncreaseRewardConfig());

        if (adData.isExpand()) {
            long expandExpiredTime;
            // A restored instance reads the deadline saved in onSaveInstanceState. A fresh one
            // reads the intent extra. In both cases -1 means "not provided".
            if (savedInstanceState != null) {
                expandExpiredTime = savedInstanceState.getLong("state_expand_expired_time", -1);
            } else {
                expandExpiredTime = getIntent().getLongExtra("extra_expand_expired_time", -1);
            }

            // 如果是第一次进来，设置默认的过期时间
            if (expandExpiredTime == -1) {
                // Example: expired countdown 30 gives a deadline of now + 30000 ms on the
                // elapsedRealtime clock.
                expandExpiredTime = SystemClock.elapsedRealtime() + adData.getIncreaseRewardConfig().getExpiredCountdown() * 1000L;
            }
            this.expandExpiredTime = expandExpiredTime;

            expandCountDownLayout.setVisibility(View.VISIBLE);
            // 展开状态下，调整下载按钮的背景与边距
            downloadButton.setBackgroundResource(R.drawable.xlx_voice_landing_multiple_reward_expand_button);
            int dp14 = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_14);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadButton.getLayoutParams();
            // Each side margin shrinks by dp14 while padding grows by dp14. The button therefore
            // extends dp14 outward on both sides while its text area stays where it was.
            params.leftMargin -= dp14;
            params.rightMargin -= dp14;
            downloadButton.setPadding(downloadButton.getPaddingLeft() + dp14,
                    downloadButton.getPaddingTop(),
                    downloadButton.getPaddingRight() + dp14,
                    downloadButton.getPaddingBottom());
            downloadButton.setLayoutParams(params);

            expandTimer.startCountDown(expandExpiredTime);
        }
    }

    // Hides the gesture, auto-scrolls to reveal the steps if the page is still at the top, and
    // redraws the current step. It always returns false, so onStepClicked continues.
    public boolean finishFirstClick() {
        firstClick = false;
        gestureView.setVisibility(View.GONE);
        if (scrollView.getScrollY() == 0) {
            animateScrollToTop();
        }
        updateStepState(stepIndex);
        return false;
    }

    public void updateStepState(int stepIndex) {
        // Step i is checked when stepIndex > i. Example: stepIndex 2 checks steps 0 and 1, leaves
        // step 2 unchecked, and highlights the first two labels.
        this.stepIndex = stepIndex;
        for (int i = 0; i < stepCheckViews.size(); i++) {
            ((Checkable) stepCheckViews.get(i)).setChecked(stepIndex > i);
            // The first label is also highlighted once the apk is downloaded, even while still on
            // step 0.
            if (stepIndex > i || (i == 0 && taskManager.isApkDownloaded())) {
                stepTextViews.get(i).setTextColor(Color.parseColor("#FFE034"));
            } else {
                stepTextViews.get(i).setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        // 第二步的选中状态
        stepCheckViews.get(1).setSelected(stepIndex == 1);
        if (stepIndex == 0) {
            // H5 downloads always show the open-page action on step 0 and mark the first step
            // selected. Native downloads show the install action only after the apk is downloaded.
            if (adData.isH5Download()) {
                setStepActionVisible(true);
                stepActionView.setText(advertPageInfo != null && advertPageInfo.getDownloadH5Config() != null ? advertPageInfo.getDownloadH5Config().getBtnOpen() : "打开页面下载安装");
                stepCheckViews.get(0).setSelected(true);
                stepTextViews.get(0).setTextColor(Color.parseColor("#FFE034"));
            } else if (taskManager.isApkDownloaded()) {
                setStepActionVisible(true);
                stepActionView.setText("去安装");
            } else {
                setStepActionVisible(false);
            }
        } else if (stepIndex == 1) {
            setStepActionVisible(true);
            stepActionView.setText(adData.isScreenshotTask() ? "去截图" : "去注册体验");
        } else {
            setStepActionVisible(false);
        }

        // Clamped to 2 because stepTipBackgrounds and the tips layout only know three positions.
        // Step 3 (reward verified) reuses the last guide entry and background.
        int guideIndex = Math.min(2, stepIndex);
        ExperienceAdvertPageInfo pageInfo = getAdvertPageInfo();
        // If the guide list is shorter than the index, the previous name and description stay
        // unchanged.
        if (pageInfo != null && guideIndex < pageInfo.getGuideList().size()) {
            ExperienceAdvertPageInfo.GuideListDTO guideListDTO = pageInfo.getGuideList().get(guideIndex);
            this.stepDescView.setText(buildGuideText(guideListDTO.getContent(), guideListDTO.getGuideTip()));
            this.stepNameView.setText(guideListDTO.getStepName());
        }

        stepTipsLayout.setBackgroundResource(stepTipBackgrounds.get(guideIndex));

        stepNameView.setTextColor(Color.parseColor(guideIndex == 1 ? "#FF7800" : "#FFFFFF"));
        stepDescView.setTextColor(Color.parseColor(guideIndex == 1 ? "#333333" : "#FFFFFF"));

        // 动态更改约束
        ConstraintSet constraintSet = new ConstraintSet();
        // Re-anchors the tips bubble. Index 0 pins only its start to step 1, index 2 pins only its
        // end to step 3, and index 1 pins both so it spans the row.
        constraintSet.clone(stepLayout);
        constraintSet.clear(R.id.xlx_voice_layout_step_tips, ConstraintSet.START);
        constraintSet.clear(R.id.xlx_voice_layout_step_tips, ConstraintSet.END);

        // 第0、1步（最左）位置
        if (guideIndex == 0 || guideIndex == 1) {
            constraintSet.connect(R.id.xlx_voice_layout_step_tips, ConstraintSet.START, R.id.xlx_voice_cb_step1, ConstraintSet.START);
        }

        // 第1、2步（最右）位置
        if (guideIndex == 1 || guideIndex == 2) {
            constraintSet.connect(R.id.xlx_voice_layout_step_tips, ConstraintSet.END, R.id.xlx_voice_cb_step3, ConstraintSet.END);
        }

        // 调整往哪一个视图偏移三角
        constraintSet.clear(R.id.xlx_voice_iv_step_tips, ConstraintSet.START);
        constraintSet.clear(R.id.xlx_voice_iv_step_tips, ConstraintSet.END);
        int marginStart = 0;
        // Indexes 0 and 1 attach the pointer's start to the bubble's end, and index 2 attaches its
        // end to the bubble's start. Both use the same dp_6 margin.
        if (guideIndex == 0 || guideIndex == 1) {
            marginStart = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_6);
            // 偏移右边
            constraintSet.connect(R.id.xlx_voice_iv_step_tips, ConstraintSet.START, R.id.xlx_voice_layout_step_tips, ConstraintSet.END, marginStart);
        } else {
            marginStart = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_6);
            // 偏移左边
            constraintSet.connect(R.id.xlx_voice_iv_step_tips, ConstraintSet.END, R.id.xlx_voice_layout_step_tips, ConstraintSet.START, marginStart);
        }

        constraintSet.applyTo(stepLayout);
    }

    public void setStepActionVisible(boolean visible) {
        // Keeps clickability of the tips area tied to whether an action label is shown.
        stepActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        stepTipsLayout.setEnabled(visible);
    }

    // Joins the content and an optional tip with a newline, then turns every newline into a
    // line-break tag before Html.fromHtml, because HTML parsing collapses raw newlines. Example:
    // content "a\nb" with tip "c" becomes "a<br/>b<br/>c".
    public CharSequence buildGuideText(String content, String guideTip) {
        StringBuilder builder = new StringBuilder(content);
        if (!TextUtils.isEmpty(guideTip)) {
            builder.append("\n").append(guideTip);
        }
        return Html.fromHtml(builder.toString().replace("\n", "<br/>"));
    }

    @Override
    public void handleWaitState(boolean wait) {
        // wait false shows the H5 config's button text, or the built-in waiting label when there
        // is no config. wait true restores the normal download label, but only once page info
        // exists.
        if (!wait) {
            downloadButton.setText(advertPageInfo != null && advertPageInfo.getDownloadH5Config() != null ? advertPageInfo.getDownloadH5Config().getBtn() : "正在打开中...");
        } else {
            if (advertPageInfo != null) {
                downloadButton.setText(getDownloadButtonText(advertPageInfo));
            }
        }
    }

    @Override
    public void onAppLaunched(String packageName) {
        // The toast text comes from the page info or a built-in template. Every ${appName} is
        // replaced by this app's name.
        ToastUtils.showToast((advertPageInfo != null ? advertPageInfo.getPrepareExperienceTips() : "${appName}提醒您：请返回${appName}继续下一步哦！").replace("${appName}", AppInfoUtils.getAppName(this)));

        // 展开时效已过，则直接返回，不弹引导弹窗了
        if (isExpandExpired()) {
            // An expired expand ad gets only the toast. The step stays where it is and no dialog
            // appears.
            return;
        }

        // 截图任务则等待页面初始化完成之后去审核页面
        if (adData.isScreenshotTask()) {
            if (started) {
                startUploadPage();
            } else {
                // Queued while started is false, so the upload page is not opened before this page
                // has finished starting.
                pendingTasks.add(this::startUploadPage);
            }
        } else if (hasReduceDuration()) {
            // 减时弹窗
            ReduceDurationConfig durationConfig = advertPageInfo.getReduceDurationConfig();
            ReduceDurationDialog durationDialog = new ReduceDurationDialog(this, durationConfig);
            durationDialog.setOnDismissListener(new ReduceDurationDismissListener(this));
            durationDialog.show();
        } else {
            showExperienceGuide();
        }

        // Reached by every branch except the expired return, which moves the header to the
        // experience step.
        updateStepState(1);
    }

    public void showExperienceGuide() {
        // Any non-zero disable flag suppresses the dialog, together with its countdown animation.
        if (advertPageInfo != null && advertPageInfo.getDisableExperienceGuideDialog() != 0) {
            return;
        }

        ExperienceGuideDialog dialog = getGuideDialog();
        dialog.isExperienced = true;
        dialog.showGesture(false);
        dialog.show();

        if (hasReduceDuration()) {
            ReduceDurationConfig reduceDurationConfig = advertPageInfo.getReduceDurationConfig();
            // Counts the shown seconds down from the unreduced value. Example: surplusSeconds 60
            // with a reduce duration of 15 animates 75 to 60 over 800 ms.
            ValueAnimator objectAnimator = ValueAnimator.ofInt(dialog.surplusSeconds + reduceDurationConfig.getReduceDuration(), dialog.surplusSeconds);
            objectAnimator.setDuration(800);
            objectAnimator.addUpdateListener(new ContinueTextUpdateListener(dialog));
            objectAnimator.start();
        }
    }

    @Override
    public void onDownloadCompleted() {
        // Forces the ring to full, returns to step 0 so the install action appears, and swaps the
        // progress background for the normal label.
        progressView.setProgress(100);
        updateStepState(0);
        ButtonProgressHelper.removeRoundBackground(downloadButton);

        if (advertPageInfo != null) {
            downloadButton.setText(getDownloadButtonText(advertPageInfo));
        }
    }

    @Override
    public void handleInstallResult(int messageCode) {
        // Screenshot tasks always start the picture upload. The ad URL opens too, unless the
        // raiders flag is set and the result code is 0.
        if (adData.isScreenshotTask()) {
            launchAppFlag = true;
            startUploadPicture(true, messageCode);
            if (!showRaidersFlag.get() || messageCode != 0) {
                openAdUrl();
            }
            return;
        }

        // Otherwise, the ad page opens when the raiders flag is set and the code is not 4, and the
        // ad URL opens in every other case.
        if (showRaidersFlag.get() && messageCode != 4) {
            launchAdPage(true);
        } else {
            openAdUrl();
        }
    }

    @Override
    public void handleCheckResult(ExperienceCheckResult result) {
        // First part: animate the seconds inside step two's description from the current count to
        // the seconds still needed. Any exception here is printed and swallowed so the dialog part
        // below still runs.
        try {
            final ExperienceAdvertPageInfo pageInfo = this.advertPageInfo;
            final ExperienceAdvertPageInfo.GuideListDTO guideListDTO;
            if (pageInfo != null && result != null) {
                guideListDTO = pageInfo.getGuideList().get(1);
                // Inserts the literal text from the code right after the first "digits plus dot"
                // or enumeration comma.
                final String text = guideListDTO.getContent().replaceFirst("(\\d+\\.|、)", "$1继续");
                Matcher matcher = secondsPattern.matcher(text);
                // The reluctant prefix makes group 2 the first whole number directly followed by
                // the seconds character.
                if (matcher.matches()) {
                    final String oldText = matcher.group(2);
                    // The first occurrence of that number becomes an underlined %s slot, which
                    // updateStepDescription fills on every frame.
                    final String placeholder = text.replaceFirst(oldText, "<u>%s</u>");
                    // surplusSeconds of -1 is treated as unknown, so the count starts from the
                    // number in the text. Example: text says 30, result needs 20, animating 30 to
                    // 20 over 500 ms.
                    int startValue = surplusSeconds == -1 ? Integer.parseInt(oldText) : surplusSeconds;
                    ValueAnimator animator = ValueAnimator.ofInt(startValue, result.getNeedSecond());
                    animator.addUpdateListener(animation -> updateStepDescription(placeholder, guideListDTO, animation));
                    animator.setDuration(500);
                    animator.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second part, skipped only when page info exists and disables the guide dialog. It shows
        // the dialog, then shakes the requirement rows.
        if (advertPageInfo == null || advertPageInfo.getDisableExperienceGuideDialog() == 0) {
            ExperienceGuideDialog guideDialog = getGuideDialog();
            guideDialog.isExperienced = false;
            if (!guideDialog.isShowing()) {
                guideDialog.show();
            }

            if (guideDialog.pageInfo != null) {
                // Cancels an animation still running from an earlier result, so two sequences
                // never drive the same views.
                if (guideDialog.animatorSet != null && guideDialog.animatorSet.isRunning()) {
                    guideDialog.animatorSet.cancel();
                }
                int needSecond = result == null ? guideDialog.surplusSeconds : result.getNeedSecond();
                // Below the failure threshold only the second requirement shakes. Otherwise both
                // shake, one after another.
                List<View> requireViews = needSecond < guideDialog.pageInfo.getExperienceGuide().getFailureAnimationModifySeconds() ?
                        Collections.<View>singletonList(guideDialog.requireTwoLayout) : Arrays.<View>asList(guideDialog.requireOneView, guideDialog.requireTwoLayout);

                List<Animator> animators = new ArrayList<>(requireViews.size());
                for (int i = 0; i < requireViews.size(); i++) {
                    Animator objectAnimator = ObjectAnimator.ofFloat(requireViews.get(i),
                            "translationX", 0, 10);
                    // CycleInterpolator(2) swings the 0-to-10 translation back and forth twice
                    // within the 1000 ms and ends back at 0.
                    objectAnimator.setInterpolator(new CycleInterpolator(2)); // 循环次数
                    objectAnimator.setDuration(1000); // 动画时长

                    // 最后一个抖动动画同时递减剩余秒数
                    if (i == requireViews.size() - 1 && result != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(guideDialog.surplusSeconds, result.getNeedSecond());
                        // Duration is min(|from - to|, 16) × 100 ms. Example: 60 to 20 is capped
                        // at 1600 ms, while 25 to 20 takes 500 ms.
                        animator.setDuration(Math.min(Math.abs(guideDialog.surplusSeconds - result.getNeedSecond()), 16) * 100L);
                        animator.addUpdateListener(new SurplusSecondsUpdateListener(guideDialog));
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(objectAnimator, animator);
                        objectAnimator = animatorSet;
                    }
                    animators.add(objectAnimator);
                }

                guideDialog.animatorSet = new AnimatorSet();
                guideDialog.animatorSet.playSequentially(animators);
                guideDialog.animatorSet.start();
            }

        }
        // Runs after the local UI work, whether or not the parsing above succeeded.
        super.handleCheckResult(result);
    }

    private void updateStepDescription(String placeholder, ExperienceAdvertPageInfo.GuideListDTO guideListDTO, ValueAnimator animation) {
        // Writing the animated value back into surplusSeconds means the next check result animates
        // from where this one stopped.
        surplusSeconds = (int) animation.getAnimatedValue();
        CharSequence descText = buildGuideText(String.format(placeholder, surplusSeconds),
                guideListDTO.getGuideTip());
        stepDescView.setText(descText);
    }

    public void showHintAnimations() {
        // Only runs while the page is unscrolled. It fades the arrow in first, then shows the
        // gesture (only when the button tip flag is 1) and scales in the download hint, undoing
        // the resets in showRewardPopup.
        if (scrollView.getScrollY() == 0) {
            nextImage.animate().alpha(1.0F).setDuration(800).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // 显示手势
                    ExperienceAdvertPageInfo pageInfo = getAdvertPageInfo();
                    if (pageInfo != null && pageInfo.getBtnTipsShow() == 1) {
                        gestureView.animate().alpha(1.0F).setDuration(800).start();
                    }

                    downloadHintView.animate().scaleX(1F).scaleY(1F).setDuration(800).start();
                }
            }).start();
        }
    }

    // Shows the step area, then animates the scroll from 0 to getScrollRange over 800 ms. Each
    // frame passes value / range as 0–1 progress to applyScrollProgress.
    public void animateScrollToTop() {
        // 显示步骤引导
        showLandingStep();

        int targetScrollY = getScrollRange();
        scrollAnimator = ValueAnimator.ofInt(0, targetScrollY);
        scrollAnimator.setDuration(800);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setScrollOffset(value);
                applyScrollProgress(value * 1.0F / targetScrollY);
            }

        });
        scrollAnimator.start();
    }

    // Resets the hint views and the count to their hidden or zero state, and shows the reward
    // dialog. After 2000 ms it flies the dialog's icon into the count view and dismisses the
    // dialog. When the fly-in ends, the count animates up.
    public VoiceRewardDialog showRewardPopup(TextView rewardCountView, AdReward reward) {
        nextImage.setAlpha(0f);
        gestureView.setAlpha(0f);
        downloadHintView.setScaleX(0f);
        downloadHintView.setScaleY(0f);

        // Starts at 0 because animateRewardCount counts up from 0 once the fly-in finishes.
        rewardCountView.setText(String.valueOf(0));

        // 如果是展开引流，那么需要隐藏展开引流区域
        if (adData.isExpand() && supportsExpand()) {
            setExpandButtonVisible(false);
        }

        VoiceRewardDialog dialog = new VoiceRewardDialog(this);
        dialog.rewardNameView.setText(reward.getRewardInfo());
        rewardView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateRewardCount(rewardCountView, reward.getRewardCount());
            }
        });

        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 处理动画
                rewardView.startRewardAnimation(dialog.rewardIconView, rewardCountView);
                dialog.dismiss();
            }

        }, 2000);

        dialog.show();
        return dialog;
    }

    // Counts from 0 to count over 800 ms. Whole-number rewards show integers, which truncate
    // through BigDecimal. Other rewards go through formatDecimal. The animator is returned so
    // callers can hold or cancel it.
    public ValueAnimator animateRewardCount(TextView textView, float count) {
        final boolean integer = FormatUtils.isInteger(count);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, count);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Building BigDecimal from the Float's string form keeps the printed decimal
                // digits, not the float's binary expansion.
                BigDecimal bigDecimal = new BigDecimal(animation.getAnimatedValue().toString());
                textView.setText(integer ? String.valueOf(bigDecimal.intValue()) : FormatUtils.formatDecimal(bigDecimal.floatValue()));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 是展开引流任务，那么播放展开动画
                if (adData.isExpand() && supportsExpand()) {

                    expandTimer.playExpandAnimation(audioStrategy, 1000L, () -> {
                        // 从基础奖励动画过渡到展开后的奖励
                        final float baseCount = getBaseReward().getRewardCount();
                        final boolean integer = FormatUtils.isInteger(baseCount);
                        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(baseCount, getCurrentReward().getRewardCount());
                        valueAnimator.setDuration(800);
                        valueAnimator.addUpdateListener(new AnimatorValueListener(MultipleRewardActivity.this, integer));
                        valueAnimator.start();

                        valueAnimator.addListener(new AnimationEndListener(MultipleRewardActivity.this));
                    });
                } else {
                    showHintAnimations();
                }
            }

        });
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * 展示着陆步骤视图
     */
    public void showLandingStep() {
        // Hides the pre-scroll hints, reveals the steps, switches the title to its bracketed form
        // and stops the arrow glitter so it does not keep animating under the steps.
        gestureView.setVisibility(View.GONE);
        downloadHintView.setVisibility(View.GONE);

        stepLayout.setVisibility(View.VISIBLE);
        appNameView.setText("【" + adData.getAdName() + "】的语音红包");
        ValueAnimator glitterAnimator = nextImage.glitterAnimator;
        if (glitterAnimator != null) {
            glitterAnimator.cancel();
            nextImage.glitterAnimator = null;
        }

        // Derives the step from live task state: verified gives 3, installed gives 1, and
        // downloaded gives 0 with a full ring. In any other state stepIndex is left as it was.
        if (rewardVerified) {
            stepIndex = 3;
        } else if (taskManager.isAppInstalled()) {
            stepIndex = 1;
        } else if (taskManager.isApkDownloaded()) {
            stepIndex = 0;
            progressView.setProgress(100);
        }
    }

    public void applyScrollProgress(float progress) {
        // Scale runs from 1 at progress 0 down to 0.47 at progress 1. Example: a 100 px icon
        // shrinks to 47 px.
        float scale = 1F - (progress * 0.53F);
        float iconScaledWidth = iconView.getWidth() * scale;
        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_12);

        // 剩余宽度 = 总宽度 - 头像缩放后的宽度 - 【appNameView】的宽度 - 【spaceWidth】的宽度
        float remainWidth = scrollView.getWidth() - iconScaledWidth - appNameView.getWidth() - spaceWidth;
        // 居中偏移的水平偏移量
        float horizontalOffset = remainWidth / 2F;
        float translationY = -progress * getIconOffset();

        // A top-left pivot keeps the icon's left and top edges fixed while it scales, which the
        // translation math below assumes.
        iconView.setPivotX(0);
        iconView.setPivotY(0);
        // Adding scrollY cancels the scroll, so the icon stays fixed on screen while it moves by
        // the progress-based offset.
        iconView.setTranslationY(scrollView.getScrollY() + translationY);
        iconView.setTranslationX((horizontalOffset - iconView.getLeft()) * progress);
        iconView.setScaleX(scale);
        iconView.setScaleY(scale);
        // The icon border blends from the code's starting colour to white as progress goes from 0
        // to 1.
        iconView.setStrokeColor((int) argbEvaluator.evaluate(progress, Color.parseColor("#C6032A"), Color.WHITE));

        // 计算缩放后的高度
        float iconScaledHeight = iconView.getHeight() * scale;
        // Places the name just after the scaled icon plus spacing. The whole translation is
        // multiplied by progress, so it starts at its layout position.
        appNameView.setTranslationX((horizontalOffset + iconScaledWidth + spaceWidth - appNameView.getLeft()) * progress); // 【xlx_voice_dp_12】的边距

        // Vertically centres the name against the scaled icon, then adds scrollY to keep it pinned
        // like the icon.
        float position = (translationY + iconView.getTop() + (iconScaledHeight - appNameView.getHeight()) / 2F - appNameView.getTop()) * progress;
        appNameView.setTranslationY(position + scrollView.getScrollY());

        // 透明度变化
        tagLayout.setAlpha(1.0F - progress);
        stepLayout.setAlpha(progress);
        nextImage.setAlpha(1.0F - progress);
    }


    @Override
    public void showRewardDialog(int rewardPosAndType) {
        // After the base dialog, marks step 2 as reached and closes the guide dialog so it does
        // not cover the reward.
        super.showRewardDialog(rewardPosAndType);
        updateStepState(2);
        getGuideDialog().dismiss();
    }

    /**
     * 返回键的退出确认逻辑
     */
    public void showQuitDialog() {
        // Nothing happens until the back icon's countdown has enabled closing.
        if (backView.closeEnabled) {
            // 已安装且不是截图任务时使用网页退出框
            boolean useCustomDialog = taskManager.isAppInstalled() && !adData.isScreenshotTask();

            // 准备退出框
            BaseRewardDialog dialog = useCustomDialog ? createWebQuitDialog() : createQuitDialog();
            dialog.onConfirmClickListener = new ThrottleClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    dialog.dismiss();

                    // 已安装时，根据任务类型决定后续步骤
                    if (taskManager.isAppInstalled()) {
                        if (adData.isScreenshotTask()) {
                            startUploadPage();
                            return;
                        }

                        if (hasGuideTip()) {
                            launchAdPage(true);
                            return;
                        }

                        if (advertPageInfo != null && advertPageInfo.getQuitToExperienceWaitSecond() > 0) {
                            // A separate local: this is the guide dialog, not the quit dialog
                            // already dismissed above.
                            ExperienceGuideDialog dialog = getGuideDialog();
                            advertPageInfo.getQuitToExperienceWaitSecond();
                            dialog.show();
                            dialog.showMask(new GuideAnimEndListener(dialog), true);
                            return;
                        }
                    }
                    onStepClicked();
                }
            };
            dialog.show();
        }
    }

    /**
     * 创建已安装时的退出挽留对话框
     */
    public WebRewardQuitDialog createWebQuitDialog() {
        final IAdData adData = this.adData;
        ExperienceAdvertPageInfo pageInfo = this.advertPageInfo;
        String rewardName = getCurrentReward().getRewardInfo();
        String surplusSeconds = String.valueOf(this.surplusSeconds);

        WebRewardQuitDialog dialog = new WebRewardQuitDialog(this);

        String title = adData.isExpand() ? "你还未获得膨胀奖励，真的要走吗?" : "您还未获得奖励，真的要走吗？";
        String content = "只需再体验<font color='#FF295B'>${duration}秒</font>即可获得<font color='#FF295B'>${rewardName}</font>";

        if (pageInfo != null) {
            if (!TextUtils.isEmpty(pageInfo.getExperiencingQuitTitle())) {
                title = pageInfo.getExperiencingQuitTitle();
            }

            if (!TextUtils.isEmpty(pageInfo.getExperiencingQuitContent())) {
                content = pageInfo.getExperiencingQuitContent();
            }
        }
        dialog.titleView.setText(title);
        dialog.exitView.setText(adData.isExpand() ? "放弃【膨胀】奖励" : "放弃奖励");
        // Example: surplusSeconds 30 and reward name X turn the template into "…30秒…X" before HTML
        // rendering.
        content = content
                .replace("${duration}", surplusSeconds)
                .replace("${rewardName}", rewardName);
        dialog.contentView.setText(Html.fromHtml(content));
        dialog.confirmView.setText(String.format("去领%s", rewardName));
        dialog.iconView.setImageResource(adData.isExpand() ? R.drawable.xlx_voice_landing_multiple_reward_expand_icon : R.drawable.xlx_voice_web_view_quit);
        return dialog;
    }

    @Override
    public void scheduleAutoBegin() {
        // 截图任务不自动开始
        if (!adData.isScreenshotTask()) {
            super.scheduleAutoBegin();
        }
    }

    @Override
    public void onDownloadPaused() {
        // Shows the paused look: pause icon visible and the ring dimmed to 60% opacity.
        pauseView.setVisibility(View.VISIBLE);
        progressView.setAlpha(0.6f);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("  暂停下载");
        // The image replaces the first of the two leading spaces. Alignment value 2 is
        // ImageSpan.ALIGN_CENTER.
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.xlx_voice_multiple_reward_pause, 2);
        spannableStringBuilder.setSpan(imageSpan, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadButton.setText(spannableStringBuilder);
    }

    @Override
    public void onDownloadProgress(int progress) {
        progressView.setProgress(progress);
        // Any progress highlights the first step's label, even before the step layout is shown.
        stepTextViews.get(0).setTextColor(Color.parseColor("#FFE034"));

        // 尚未滚动过时，滚动显示步骤视图
        if (scrollAnimator == null && scrollView.getScrollY() == 0) {
            animateScrollToTop();
        }

        ButtonProgressHelper.applyDefaultRoundBackground(downloadButton, progress);
        // Example: progress 42 renders as "（42%）" after the label.
        downloadButton.setText(String.format("正在加速下载中…（%d%%）", progress));
    }

    @Override
    public void startDownloadTask() {
        super.startDownloadTask();

        // Undoes onDownloadPaused's icon and dimming once a download starts again.
        pauseView.setVisibility(View.GONE);
        progressView.setAlpha(1.0f);
    }

    @Override
    @CallSuper
    public void applySurplusSeconds(ExperienceAdvertPageInfo pageInfo) {
        this.surplusSeconds = pageInfo.getSurplusNeedSeconds();
        if (guideDialog != null) {
            guideDialog.bind(pageInfo, getCurrentReward());
        }
        downloadButton.setText(getDownloadButtonText(pageInfo));

        // 只有体验广告才记录 landing_page_view 事件
        if (adData.isExperience() && !landingPageViewTracked) {
            landingPageViewTracked = true;
            HashMap<String, Object> param = new HashMap<>();
            param.put("ad_name", pageInfo.getAdName());
            param.put("type", pageInfo.getPageMode());
            param.put("landing_type", 0);
            param.put("advertType", adData.getAdvertType());
            EventTracker.trackEvent("landing_page_view", param);
        }

        // 开启显示手势或者按钮动画
        if (pageInfo.getBtnTipsShow() == 1) {
            gestureView.setVisibility(View.VISIBLE);
        } else {
            startButtonScale();
        }

        ImageLoader.getInstance().loadImage(this, pageInfo.getSponsorLogo(), iconView);
        // The plain name is used while unscrolled and the bracketed form once scrolled, matching
        // showLandingStep.
        appNameView.setText(scrollView.getScrollY() == 0 ? pageInfo.getAdName() : "【" + pageInfo.getAdName() + "】的语音红包");
        appIntroduceView.setText(!TextUtils.isEmpty(pageInfo.getHeaderGuide()) ? pageInfo.getHeaderGuide() : pageInfo.getAdIntroduce());
        backView.startCountDown(pageInfo.getDelaySeconds(), true, false, "");

        // 替换字符串中的【${rewardName}】为高亮的奖励文本
        String tip = pageInfo.getGuideTip().replace("${rewardName}", "<font color='#FFE034'>" + getCurrentReward().getRewardInfo() + "</font>");
        stepTitleView.setText(Html.fromHtml(tip));
        // Bounded by both lists, so extra guide entries or extra label views are left alone.
        for (int i = 0; i < stepTextViews.size() && i < pageInfo.getGuideList().size(); i++) {
            stepTextViews.get(i).setText(pageInfo.getGuideList().get(i).getTitle());
        }
        // Redraws the current step so it picks up the new guide text.
        updateStepState(stepIndex);

        tagLayout.removeAllViews();
        for (String s : pageInfo.getAdvertTags()) {
            View item = getLayoutInflater().inflate(R.layout.xlx_voice_item_landing_multiple_reward_tag, tagLayout, false);
            TextView tagView = item.findViewById(R.id.xlx_voice_tv_tag_name);
            tagView.setText(s);
            tagLayout.addView(item);
        }

        try {
            // Any failure while highlighting falls back to fixed HTML text.
            TextViewUtils.setHighlightText(downloadHintView, adData.getDownloadTipsText(), adData.getDownloadTipsTextKeyWords(), "#FFE556");
        } catch (Throwable e) {
            downloadHintView.setText(Html.fromHtml("点我<font color='#FFE556'>领奖励</font>"));
        }
        raidersView.setVisibility(!hasGuideTip() ? View.GONE : View.VISIBLE);
    }

    public void setScrollOffset(int offset) {
        // Counter-translating only while the reward animation runs keeps the flying reward fixed
        // on screen during the scroll.
        if ((rewardView.rewardAnimator != null && rewardView.rewardAnimator.isRunning())) {
            rewardView.setTranslationY(-offset);
        }
        scrollView.setScrollY(offset);
    }

    public void startButtonScale() {
        // The view tag stores the created animation and doubles as a "started" flag, so repeated
        // calls do not stack animations.
        if (downloadButton.getTag() == null) {
            // 存储动画
            downloadButton.setTag(AnimationCreator.createScaleAnimation(downloadButton, 800L, 0.95F, 1.05F));
        }
    }

    public AdReward getBaseReward() {
        // The base reward is looked up at the current icpm minus the expansion's increase, which
        // is the reward before expansion.
        return RewardConverter.getReward(rewardMap,
                getRewardIcpm() - adData.getIncreaseRewardConfig().getIncreaseIcpm(),
                2,
                true
        );
    }

    @Override
    public void openDownloadPage() {
        // With a wait configured (0 or more) and the page started, an install hint that is not
        // already showing gets its countdown instead of the page opening. In every other case the
        // base opens the page directly.
        if (advertPageInfo != null && advertPageInfo.getDownloadCompleteWaitSecond() > -1) {
            // 页面启动了并且安装提示弹窗没有显示，才弹出提示窗口
            Dialog guideTipsDialog = installHintDialog;
            if (!(guideTipsDialog != null && guideTipsDialog.isShowing())) {
                if (started) {
                    InstallHintDialog hintDialog = getInstallHintDialog();
                    advertPageInfo.getDownloadCompleteWaitSecond();
                    hintDialog.startCountdown();
                    return;
                }
            }
        }
        super.openDownloadPage();
    }

    @Override
    public void onResume() {
        // 音频恢复播放
        if (playUrl != null && TextUtils.equals(audioStrategy.getCurrentPlayUrl(), playUrl)) {
            audioStrategy.replay();
        }

        boolean installHintVisible = installHintDialog != null && installHintDialog.isShowing();
        // With the install hint showing, installing closes it, and otherwise any guide dialog
        // above it closes. With only the guide showing and no install yet, the user is sent to the
        // install hint (not for H5 downloads).
        if (installHintVisible) {
            // 已安装则关闭安装提示弹窗
            if (taskManager.isAppInstalled()) {
                getInstallHintDialog().dismiss();
            } else if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        } else if (guideDialog != null && guideDialog.isShowing()) {

            // 未安装，则引导用户前往安装
            if (!taskManager.isAppInstalled()) {
                guideDialog.dismiss();
                // 自动打开安装弹窗
                if (!adData.isH5Download()) {
                    getInstallHintDialog().show();
                }
            } else {
                // Installed, manual begin mode (0) and not yet started: the guide shows its
                // gesture to prompt the start.
                if (advertPageInfo != null && advertPageInfo.getBeginExperienceMode() == 0 && experienceState == 0) {
                    guideDialog.showGesture(true);
                }
            }
        }

        if (!rewardVerified) {
            // Until the reward is verified, the step follows install state. Not installed goes
            // back to step 0, with a full ring if the apk exists. Installed moves to step 1.
            boolean completedVerify = taskManager.isAppInstalled();

            // 未安装并且当前步骤不是0，那么设置为0
            if (!completedVerify && stepIndex != 0) {
                updateStepState(0);

                if (taskManager.isApkDownloaded()) {
                    progressView.setProgress(100);
                }
            } else if (completedVerify && stepIndex != 1) {
                updateStepState(1);
            }
        }
        // Called last, after the step and dialogs reflect the current install state.
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses only this page's audio, and skips pausing when finishing since onDestroy releases
        // the strategy anyway.
        if (!isFinishing() && playUrl != null && TextUtils.equals(audioStrategy.getCurrentPlayUrl(), playUrl)) {
            audioStrategy.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioStrategy.release(this);
        // The timer always exists after initExpandState, so it is cancelled even for non-expand
        // ads.
        expandTimer.cancelCountDown();

        // The null guard plus reset keeps a second onDestroy path from unregistering twice.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Once the reward is verified, back closes every activity in the ad stack instead of
        // asking to stay.
        if (rewardVerified) {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            return;
        }
        showQuitDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start is always a first click. A restore keeps the saved flag, defaulting to
        // true when it is missing.
        firstClick = savedInstanceState == null || savedInstanceState.getBoolean("stat_first_click", true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("stat_first_click", firstClick);
        // Saved so initExpandState can restore the same elapsedRealtime deadline instead of
        // starting a new countdown.
        outState.putLong("state_expand_expired_time", expandExpiredTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void registerScreenReceiver() {
        // Screenshot tasks register no screen on/off receiver, so screenReceiver is not set here
        // for them.
        if (!adData.isScreenshotTask()) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenStateReceiver(this);
            registerReceiver(screenReceiver, intentFilter);
        }
    }

}
