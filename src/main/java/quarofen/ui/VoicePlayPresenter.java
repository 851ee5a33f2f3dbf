/*
 * Runs one audio ad page. start reads the page config from the callback and binds the views. With
 * no audio it schedules a delayed finish; otherwise it checks the volume, possibly through a
 * dialog, before startPlayback plays the audio and posts a PlayProgressTask. Each tick goes to
 * updateProgress, which rewrites the countdown, reveals the skip button and walks introList
 * through introIndex to change intro text, scroll or preload the list, and possibly pause for the
 * duplicates question dialog. The audio's playEnd and finishPlayback both run onPlayComplete,
 * which stops the timer and restores any volume kept in originalVolume.
 */
package quarofen.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.adapter.PicturePosterDelegate;
import com.meltara.speech.adapter.PosterDelegate;
import com.meltara.speech.volume.VolumeController;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.VolumeAdjusting;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import tracking.EventTracker;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import app.speech.util.AdActivityStack;
import app.speech.util.DebounceHandler;
import app.speech.util.ImageLoader;
import app.speech.util.TextViewUtils;

import app.dialog.AlbumPermissionDialog;
import app.dialog.DuplicatesExcludeBaseDialog;
import app.dialog.DuplicatesExcludeDarkDialog;
import app.dialog.DuplicatesExcludeDialog;

import page.VoicePage;
import page.VoicePage.VoicePageCallback;
import page.VoicePageResult;
import page.PageConfigContainer;

/**
 * 语音广告播放页逻辑：播放音频、更新倒计时与介绍文案，并按需弹出音量调节和排重问题弹窗。
 */
public class VoicePlayPresenter implements VoicePage {

    // 总时长
    public final int totalDuration;
    // 第一次展示跳过时间
    public final int skipShowTime;
    // 跳过按钮类型：1 关闭，2 跳过
    public int skipType;

    /**
     * Replaced with a new DebounceHandler of argument 100 in startPlayback and onDialogDismiss;
     * stopTimer cancels it and sets it to null.
     */
    public DebounceHandler timer;

    // 用于对话框展示，可能为 null
    public Activity activity;

    // 播放列表 RecyclerView
    public RecyclerView recyclerView;

    // 广告音频播放策略
    public final IAudioStrategy audioStrategy;

    // 广告音频地址
    public final String audioUrl;

    // 音量控件
    public final VolumeController volumeController;

    // 计时文案
    public String tips = "";
    /**
     * Passed to the highlight call as the bold part of the countdown when plainCountdown is false.
     */
    public String tipsBold = "";

    // 播放前是否检查音量
    public boolean volumeCheckEnabled = true;

    // 倒计时、介绍文案与跳过按钮
    public TextView countdownView;
    public TextView introView;
    /**
     * Its label comes from skipType in setupViews; it stays hidden until updateProgress finds the
     * elapsed seconds past skipShowTime.
     */
    public TextView skipView;

    //是否自动平滑滑动到下一条列表
    public boolean autoScroll = true;

    // 是否使用简化计时样式（{S} 模式）
    public boolean plainCountdown = false;

    // 海报代理，用于加载列表卡片封面
    public PosterDelegate posterDelegate;
    // 图片轮播代理，用于加载列表图片
    public PicturePosterDelegate pictureDelegate;

    /**
     * Entries are consumed in order by introIndex, each once its timeLine in seconds has been
     * reached; null is handled in setupViews and in updateProgress.
     */
    public List<AdAppIntroduceInfoList> introList;
    /**
     * Index of the next introList entry to check; reset to 0 in setupViews and advanced by at most
     * one per updateProgress call.
     */
    public int introIndex;

    /**
     * Only the first constructor stores this, so with the second one the duplicates question in
     * updateProgress is never reached.
     */
    public SingleAdDetailResult adDetail;

    // 当前页面结果
    public VoicePageResult pageResult;
    public PageConfig pageConfig;

    // 调整前的音量，-1 表示未调整
    public int originalVolume = -1;

    // 排重问题弹窗是否已展示
    public boolean questionShown = false;

    // 是否因弹窗暂停了播放
    public boolean audioPaused = false;

    // 无音频时延迟结束所用的 Handler
    private Handler delayHandler;

    /**
     * Runs when the duplicates dialog closes: it undoes the pause made in updateProgress and
     * restarts progress polling with a fresh timer, because stopTimer discarded the old one.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        // 恢复播放
        audioStrategy.replay();
        audioPaused = false;
        // 重新开始轮询播放进度
        timer = new DebounceHandler(100);
        timer.postDebounced(new PlayProgressTask(this));
    }

    /**
     * 创建实例
     */
    public VoicePlayPresenter(Activity activity, RecyclerView recyclerView, TextView tipTextView, TextView skipView, SingleAdDetailResult adDetail,
                              PicturePosterDelegate pictureDelegate, VolumeController volumeController, boolean volumeCheckEnabled) {
        // Constructor taking the Activity, a PicturePosterDelegate and volumeCheckEnabled; it
        // forces the plain "nS" countdown. adDetail and its advertVoiceIntroduce must be non-null.
        this.activity = activity;
        this.plainCountdown = true;
        this.skipView = skipView;
        this.recyclerView = recyclerView;
        this.countdownView = tipTextView;
        this.pictureDelegate = pictureDelegate;
        this.audioStrategy = AudioPlayManager.getAudioStrategy();
        this.volumeController = volumeController;
        this.tips = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTips() : "";
        this.tipsBold = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTipsBold() : "";
        // The int cast truncates after scaling: a duration of 15.5 gives 15500.
        totalDuration = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        skipShowTime = adDetail.playFirstShowCloseTime;
        skipType = adDetail.playFirstShowClose;
        introList = adDetail.advertVoiceIntroduce.infoList;
        audioUrl = adDetail.advertVoiceIntroduce.audio;
        this.volumeCheckEnabled = volumeCheckEnabled;
        this.adDetail = adDetail;
    }

    /**
     * 创建实例
     */
    public VoicePlayPresenter(RecyclerView recyclerView, TextView tipTextView, TextView skipView, TextView introView, SingleAdDetailResult adDetail,
                              PosterDelegate posterDelegate, VolumeController volumeController) {
        // Takes introView and a PosterDelegate instead; activity and adDetail stay null and
        // volumeCheckEnabled keeps its default true, so the volume check runs and the countdown
        // uses the highlighted tips style.
        this.recyclerView = recyclerView;
        this.countdownView = tipTextView;
        this.skipView = skipView;
        this.introView = introView;
        this.posterDelegate = posterDelegate;
        this.audioStrategy = AudioPlayManager.getAudioStrategy();
        this.volumeController = volumeController;
        this.tips = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTips() : "";
        this.tipsBold = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTipsBold() : "";
        totalDuration = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        skipShowTime = adDetail.playFirstShowCloseTime;
        skipType = adDetail.playFirstShowClose;
        introList = adDetail.advertVoiceIntroduce.infoList;
        audioUrl = adDetail.advertVoiceIntroduce.audio;
    }

    @Override
    public void start(VoicePageCallback pageCallback) {
        // The callback must be a PageConfigContainer; finishPlayback later marks this pageResult
        // finished.
        pageResult = ((PageConfigContainer) pageCallback).pageResult;
        pageConfig = pageResult.pageConfig;
        autoScroll = true;
        AdLandingHelper.register(recyclerView, this);
        // 绑定界面
        setupViews(pageCallback);

        // 音频地址为空时延迟结束
        if (TextUtils.isEmpty(audioUrl) || audioUrl.equals("null")) {
            // With no audio, the page finishes 5000 ms later through skipAfterDelay, and stop()
            // removes this pending callback; the literal string "null" also counts as no audio.
            delayHandler = new Handler();
            delayHandler.postDelayed(() -> skipAfterDelay(pageCallback), 5000);
            return;
        }

        // 不检查音量时直接播放
        if (!volumeCheckEnabled) {
            startPlayback();
            return;
        }

        // Any of three cases goes to showVolumeDialog: a volume at or below zero, no page config,
        // or a non-normal ringer mode while the config's volume adjusting has isShow equal to 1.
        boolean muteOrSilent = volumeController.getVolume() <= 0
                || pageConfig == null
                || (volumeController.getAudioManager().getRingerMode() != AudioManager.RINGER_MODE_NORMAL && pageConfig.volumeAdjusting != null && pageConfig.volumeAdjusting.isShow == 1);
        if (muteOrSilent) {
            showVolumeDialog();
        } else {
            // Recorded even when the volume is left unchanged, so onPlayComplete sets it back to
            // this value.
            originalVolume = volumeController.getVolume();
            float volumeRatio = 0.3F;
            if (pageConfig != null && pageConfig.volumeAdjusting != null) {
                volumeRatio = pageConfig.volumeAdjusting.getClientVolumeRate() / 100F;
            }
            // Example: max volume 15 and a client rate of 30 give a ratio of 0.3 and a threshold
            // of (int) 4.5 = 4; a volume of 3 is raised to the ratio, while a volume of 4 is left
            // alone.
            int threshold = (int) (volumeController.getMaxVolume() * volumeRatio);
            if (originalVolume < threshold) {
                volumeController.setVolumeRatio(volumeRatio);
            }
            startPlayback();
        }
    }

    private void skipAfterDelay(VoicePageCallback pageCallback) {
        finishPlayback(pageCallback);
    }

    /**
     * Runs before playback: it shows the first intro text at once, hides the skip button until
     * updateProgress reveals it, and installs the audio listener that ends the page.
     */
    public void setupViews(VoicePageCallback pageCallback) {
        if (introView != null && introList != null && introList.size() > 0) {
            introView.setText(introList.get(0).text);
        }
        countdownView.setVisibility(View.VISIBLE);
        if (introView != null) {
            introView.setVisibility(View.VISIBLE);
            introView.setSelected(true);
        }
        if (skipView != null) {
            skipView.setVisibility(View.GONE);
            // skipType 1 gives the close label, 2 the skip label, and any other value an empty
            // label.
            skipView.setText(skipType == 1 ? " | 关闭" : skipType == 2 ? " | 跳过" : "");
            skipView.setOnClickListener((v) -> onSkipClick(pageCallback, v));
        }

        audioStrategy.setAudioListener(new IAudioListener() {
            @Override
            public void playReady() {
            }

            // Natural end of the audio; unlike finishPlayback, this path does not set
            // pageResult.finished.
            @Override
            public void playEnd(int duration) {
                onPlayComplete();
                ((PageConfigContainer) pageCallback).next();
            }
        });
        // Reset here, so entry 0 is checked again by updateProgress and its text is set again once
        // its timeLine is reached.
        introIndex = 0;
    }

    @Override
    public void resume() {
        // While the duplicates dialog holds the audio paused, resuming the page does not restart
        // it; onDialogDismiss does.
        if (!audioPaused) {
            audioStrategy.replay();
        }
    }

    @Override
    public void pause() {
        audioStrategy.pause();
    }

    @Override
    public void stop() {
        // Detaching the listener before stopping keeps any later playEnd from running
        // onPlayComplete and next() on a stopped page.
        audioStrategy.setAudioListener(null);
        audioStrategy.stop();
        stopTimer();
        if (delayHandler != null) {
            // Drops a pending no-audio finish from start, so a stopped page is not advanced.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Can be called repeatedly: a null timer is skipped, and nulling it lets startPlayback and
     * onDialogDismiss create a fresh one.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancelPending();
        }
        timer = null;
    }

    /**
     * Used by the no-audio delay and by a type-2 skip; the listener is removed before stop so that
     * playEnd does not run onPlayComplete and next() a second time.
     */
    public final void finishPlayback(VoicePageCallback pageCallback) {
        pageResult.finished = true;
        audioStrategy.setAudioListener(null);
        audioStrategy.stop();
        onPlayComplete();
        ((PageConfigContainer) pageCallback).next();
    }

    /**
     * Shared ending for playEnd and finishPlayback; the skip view leaves the layout with GONE.
     */
    public void onPlayComplete() {
        stopTimer();

        EventTracker.trackEvent("broadcast_complete");
        if (skipView != null) {
            skipView.setVisibility(View.GONE);
        }
        // 进度视图切换为不可见（保留占位）
        countdownView.setVisibility(View.INVISIBLE);
        if (introView != null) {
            // 文本滚动视图切换为不可见（保留占位）
            introView.setVisibility(View.INVISIBLE);
        }
        // 恢复音量
        if (originalVolume > -1) {
            volumeController.setVolume(originalVolume);
            // Reset to -1 so a second call does not restore again.
            originalVolume = -1;
        }
    }

    /**
     * currentTime is the position in ms. Example: totalDuration 15500 and currentTime 4200 give
     * currentSecond 4 and remainSecond 11, shown as "11S" in plain mode, or otherwise as 11
     * followed by tips with tipsBold highlighted.
     */
    public final void updateProgress(long currentTime) {
        int currentSecond = (int) (currentTime / 1000);
        int remainSecond = (int) ((totalDuration - currentTime) / 1000);
        if (plainCountdown) {
            countdownView.setText(remainSecond + "S");
        } else {
            TextViewUtils.setHighlightText(countdownView, remainSecond + this.tips, this.tipsBold, "#FFE556");
        }
        // The comparison is strict: with skipShowTime 5 the button appears once the position
        // reaches 6000 ms, and it stays visible after that.
        if (skipView != null && skipView.getVisibility() != View.VISIBLE && currentSecond > skipShowTime) {
            skipView.setVisibility(View.VISIBLE);
        }
        // 判断并切换当前数据
        if (introList != null && introIndex < introList.size()) {
            AdAppIntroduceInfoList introInfo = introList.get(introIndex);
            // timeLine is scaled to ms, so a timeLine of 2.5 becomes 2500 and the entry applies on
            // the first tick at or after 2500 ms.
            BigDecimal tempTime = new BigDecimal(introInfo.timeLine).multiply(new BigDecimal(1000));
            if (new BigDecimal(currentTime).compareTo(tempTime) >= 0) {
                if (introView != null) {
                    // 切换文本滚动视图文案
                    introView.setText(introInfo.text);
                }
                // The RecyclerView must use a LinearLayoutManager, or this cast throws.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int tempPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The first entry never scrolls; later entries with switchImg move to one item
                // past the first visible one when autoScroll is set.
                if (introInfo.switchImg && introIndex > 0) {
                    // 平滑跳转下一条视图
                    if (autoScroll) {
                        recyclerView.smoothScrollToPosition(tempPosition + 1);
                    }
                } else {
                    // 预加载
                    if (posterDelegate != null) {
                        // Otherwise the image of the item after the first visible one is
                        // preloaded, from posterDelegate when present and from pictureDelegate if
                        // not; items are cast to String.
                        if (tempPosition + 1 < posterDelegate.items.size()) {
                            ImageLoader.getInstance().loadImage(recyclerView.getContext(), (String) posterDelegate.items.get(tempPosition + 1));
                        }
                    } else {
                        if (tempPosition + 1 < pictureDelegate.items.size()) {
                            ImageLoader.getInstance().loadImage(recyclerView.getContext(), (String) pictureDelegate.items.get(tempPosition + 1));
                        }
                    }
                }

                // 显示弹窗
                if (activity != null && adDetail != null && introInfo.showDuplicatesExcludeQuestion && !questionShown) {
                    // Shown at most once per presenter through questionShown, and only with an
                    // Activity and adDetail, which the second constructor does not supply.
                    try {
                        if (adDetail.duplicatesExcludeQuestion.isShow()) {
                            questionShown = true;
                            audioPaused = true;
                            audioStrategy.pause();
                            // Stopping the timer freezes the countdown and intro updates while the
                            // dialog is up; onDialogDismiss resumes both.
                            stopTimer();
                        }
                        DuplicatesExcludeBaseDialog duplicatesExcludeDialog;
                        if (adDetail.duplicatesExcludeQuestion.getQuestionType() == 1) {
                            duplicatesExcludeDialog = new DuplicatesExcludeDialog(
                                    activity, adDetail.logId, adDetail.tagId, adDetail.duplicatesExcludeQuestion);
                            if (!activity.isFinishing()) {
                                if (adDetail.duplicatesExcludeQuestion.isShow()) {
                                    duplicatesExcludeDialog.show();
                                }
                            }
                        } else {
                            duplicatesExcludeDialog = new DuplicatesExcludeDarkDialog(
                                    activity, adDetail.logId, adDetail.tagId, adDetail.duplicatesExcludeQuestion);
                            if (!activity.isFinishing()) {
                                if (adDetail.duplicatesExcludeQuestion.isShow()) {
                                    duplicatesExcludeDialog.show();
                                }
                            }
                        }
                        // The dismiss listener is set on the built dialog whether or not it was
                        // shown; dismissing it replays the audio and restarts polling.
                        duplicatesExcludeDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
                    } catch (Throwable throwable) {
                    }
                }
                // Advanced only after the entry's time is reached, so each entry is handled once
                // and in order.
                introIndex++;
            }
        }
    }

    /**
     * Type 2 ends this page through finishPlayback and reports skiptype 0; any other type closes
     * all activities in the ad activity stack and reports skiptype 1.
     */
    private void onSkipClick(VoicePageCallback pageCallback, View view) {
        int eventSkipType;
        if (skipType == 2) {
            finishPlayback(pageCallback);
            eventSkipType = 0;
        } else {
            eventSkipType = 1;
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        }
        EventTracker.trackEventParams("broadcast_skip_click", Collections.singletonMap("skiptype", eventSkipType));
    }

    public final void showVolumeDialog() {
        VolumeAdjusting volumeAdjusting = null;
        if (pageResult.pageConfig != null) {
            volumeAdjusting = pageResult.pageConfig.volumeAdjusting;
        }
        // Falls back to built-in texts when the page config has none.
        VolumeAdjusting finalVolumeAdjusting = volumeAdjusting != null ? volumeAdjusting : new VolumeAdjusting("调节音量", "该广告需要播放声音才能正常浏览， 是否将音量跳高到30%", "确认", "不调整", 30, 1);
        AlbumPermissionDialog dialog = new AlbumPermissionDialog(recyclerView.getContext());
        TextView titleView = dialog.titleView;
        if (titleView != null) {
            titleView.setText(finalVolumeAdjusting.getTitle());
        }
        TextView tipView = dialog.tipView;
        if (tipView != null) {
            tipView.setText(finalVolumeAdjusting.getTip());
        }
        TextView confirmView = dialog.confirmView;
        if (confirmView != null) {
            confirmView.setText(finalVolumeAdjusting.getBtn());
        }
        TextView cancelView = dialog.cancelView;
        if (cancelView != null) {
            cancelView.setText(finalVolumeAdjusting.getCancelBtn());
        }
        // The ratio comes from the config's client volume rate, or is 0.3 without one; it is not
        // taken from the fallback object.
        float volumeRatio = volumeAdjusting != null ? (volumeAdjusting.getClientVolumeRate() / 100F) : 0.3F;
        dialog.confirmCallback = (d) -> onVolumeConfirmed(volumeRatio, d);
        dialog.cancelCallback = (d) -> onVolumeCancelled(d);
        // The dialog shows only when the volume is below the threshold; otherwise playback starts
        // at once with the volume untouched. Example: max 15 and ratio 0.3 give a threshold of 4,
        // so a volume of 0 shows the dialog, while a silent ringer with volume 10 plays straight
        // away.
        int threshold = (int) (volumeController.getMaxVolume() * volumeRatio);
        if (volumeController.getVolume() < threshold) {
            EventTracker.trackEvent("voice_regulate_view");
            dialog.show();
        } else {
            startPlayback();
        }
    }

    private void onVolumeConfirmed(float volumeRatio, AlbumPermissionDialog d) {
        EventTracker.trackEvent("voice_regulate_click");
        // Recorded before raising the volume so that onPlayComplete can set it back.
        originalVolume = volumeController.getVolume();
        volumeController.setVolumeRatio(volumeRatio);
        startPlayback();
        d.dismiss();
    }

    private void onVolumeCancelled(AlbumPermissionDialog d) {
        EventTracker.trackEvent("voice_regulate_abandon_click");
        // Plays at the current volume; originalVolume stays -1, so nothing is restored later.
        startPlayback();
        d.dismiss();
    }

    public final void startPlayback() {
        // Each call makes a new timer and PlayProgressTask; polling is posted before play() is
        // asked to load the URL.
        timer = new DebounceHandler(100);
        timer.postDebounced(new PlayProgressTask(this));
        audioStrategy.play(audioUrl);
    }

}
