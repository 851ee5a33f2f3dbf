/*
 * Full-screen view for a shopping video ad that runs a time-driven script while the host
 * activity's video player plays. startPlayback posts a progress runnable on the activity's shared
 * timer that, by playback seconds, reveals the promotion and introduction panels, changes the buy
 * button background and plays entrance animations, tracking progress in playState, updates the
 * countdown and skip text, and near the end either stops or hands off to a landing activity.
 * jumpToLanding saves the current frame to the cache directory and opens one of three landing
 * activities chosen by page type. showContent and hideContent reset the overlay, and adDetail must
 * be set before playback or any click.
 */
package com.meltara.speech.video;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.speech.util.AppLauncher;
import app.speech.util.DebounceHandler;
import app.speech.util.FileIoUtils;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallBottomPopupLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallPopupLandingActivity;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceNotesLayout;

import tracking.EventTracker;

import java.io.File;
import java.math.BigDecimal;

import api.AdApi;

import animation.HideViewsOnEnd;
import animation.ScaleUpdater;
import animation.TranslateXUpdater;
import animation.TranslateYUpdater;

/**
 * 商城小视频播放类
 */
public class MallVideoView extends FrameLayout {

    /**
     * Host activity; supplies the player, the progress timer, positionOffset and fromReplay.
     */
    public SpeechVoiceTiktokMallIntroduceActivity activity;
    /**
     * Ad data; must be assigned before startPlayback, jumpToLanding or openShoppingLink, which all
     * read it directly.
     */
    public SingleAdDetailResult adDetail;

    public int playState = 0; // 0：初始 1：第5秒后展示介绍 2：第6秒后切换购买按钮背景 3：第9秒后播放介绍动画

    /**
     * Taken from the activity, so this view and the activity drive the same player and the same
     * timer.
     */
    public IVideoPlayer player;
    public DebounceHandler progressTimer;

    /**
     * Holds the most recent stage animation; onAttachedToWindow cancels it.
     */
    public ValueAnimator animator;

    public ImageView posterImage;
    public CheckBox muteCheckBox;
    public TextView skipText;
    public AspectRatioFrameLayout ratioFrame;
    public TextView countDownText;
    public XlxVoiceNotesLayout notesLayout;
    public TextureView textureView;
    public View countDownDivider;
    public TextView goodsName;
    public TextView goodsName2;
    public TextView goodsDesc;
    public ImageView goodsLogo;
    public TextView goodsPromotion;

    public View promotionLayout;
    public View buyLayout;
    public TextView buyText;

    public View adIconView;
    public View countDownLayout;
    public View introduceLayout;
    public TextView goodsIntroduce;
    public Group featureGroup;
    public View googleIntroBg;
    public View trolleyLayout;
    public TextView trolleyTip;
    public TextView trolleySubTip;
    public TextView goodsIntroduce3;
    public View introduceLayout3;
    public ImageView goodsLogo3;
    public TextView goodsName3;
    public TextView buyText3;

    public MallVideoView(@NonNull SpeechVoiceTiktokMallIntroduceActivity activity, @Nullable AttributeSet attrs) {
        this(activity, null, 0);
    }

    /**
     * Inflates the layout into this view, makes itself fill its parent and resolves all child
     * views; the player and timer are read from the activity here, so the activity must already
     * provide them.
     */
    public MallVideoView(@NonNull SpeechVoiceTiktokMallIntroduceActivity activity, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        player = activity.getVideoPlayer();
        progressTimer = this.activity.getProgressTimer();
        LayoutInflater.from(activity).inflate(R.layout.xlx_voice_activity_video_mall, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
    }

    public final void initViews() {
        posterImage = findViewById(R.id.xlx_voice_iv_poster);
        countDownLayout = findViewById(R.id.xlx_voice_layout_count_down);
        notesLayout = findViewById(R.id.xlx_voice_notes);
        textureView = findViewById(R.id.xlx_voice_player_view);
        ratioFrame = findViewById(R.id.xlx_voice_ratio_frame);
        muteCheckBox = findViewById(R.id.xlx_voice_cb_mute);
        // A checked box means muted.
        muteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setMuted(buttonView, isChecked));
        goodsDesc = findViewById(R.id.xlx_voice_tv_goods_desc);
        goodsLogo = findViewById(R.id.xlx_voice_iv_goods_logo);
        goodsName = findViewById(R.id.xlx_voice_tv_goods_name);
        goodsName2 = findViewById(R.id.xlx_voice_tv_goods_name2);
        goodsPromotion = findViewById(R.id.xlx_voice_tv_goods_promotion);
        promotionLayout = findViewById(R.id.xlx_voice_layout_promotion);
        introduceLayout = findViewById(R.id.xlx_voice_layout_introduce);
        goodsIntroduce = findViewById(R.id.xlx_voice_tv_goods_introduce);
        featureGroup = findViewById(R.id.xlx_voice_gp_feature);
        googleIntroBg = findViewById(R.id.xlx_voice_iv_google_introduce_bg);
        trolleyLayout = findViewById(R.id.xlx_voice_layout_trolley);
        trolleyTip = findViewById(R.id.xlx_voice_tv_trolley_tip);
        trolleySubTip = findViewById(R.id.xlx_voice_tv_trolley_sub_tip);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        skipText = findViewById(R.id.xlx_voice_tv_skip);
        countDownDivider = findViewById(R.id.xlx_voice_count_down_divider);
        buyLayout = findViewById(R.id.xlx_voice_layout_buy);
        buyText = findViewById(R.id.xlx_voice_tv_buy);
        adIconView = findViewById(R.id.xlx_voice_iv_ad_icon_anim);
        // Skip jumps straight to the landing page; playEnd may later replace this handler with one
        // that closes the activity.
        skipText.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.trackEvent("video_skip_click");
                jumpToLanding();
            }
        });
        trolleyLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openShoppingLink(MallVideoView.this);
            }
        });
        buyLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openShoppingLink(MallVideoView.this);
            }
        });
        introduceLayout3 = findViewById(R.id.xlx_voice_layout_introduce3);
        goodsLogo3 = findViewById(R.id.xlx_voice_iv_goods_logo3);
        goodsName3 = findViewById(R.id.xlx_voice_tv_goods_name3);
        goodsIntroduce3 = findViewById(R.id.xlx_voice_tv_goods_introduce3);
        buyText3 = findViewById(R.id.xlx_voice_tv_buy3);
        // Closes the third-style introduction card and brings back the goods name and description.
        findViewById(R.id.xlx_voice_iv_close3).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                introduceLayout3.setVisibility(GONE);
                goodsName.setVisibility(VISIBLE);
                goodsDesc.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Reports the click with the ad's adId, logId and tagId and from-page code "3", logs
     * shopping_click, then hands the buy URL, its type, the package names and the getUnInstallTips
     * value to AppLauncher.
     */
    public static void openShoppingLink(MallVideoView videoView) {
        BaseAppInfo baseAppInfo = new BaseAppInfo();
        baseAppInfo.setAdId(videoView.adDetail.adId);
        baseAppInfo.setLogId(videoView.adDetail.logId);
        baseAppInfo.setTagId(videoView.adDetail.tagId);
        baseAppInfo.setFromPage("3");
        AdApi.reportAppInfo(baseAppInfo);

        EventTracker.trackEvent("shopping_click");
        AppLauncher.launchApp(videoView.activity, videoView.adDetail.logId, videoView.adDetail.advertGoods.getBuyUrlType(),
                videoView.adDetail.advertGoods.getBuyUrl(),
                videoView.adDetail.advertGoods.getPackageNames(),
                videoView.adDetail.advertGoods.getUnInstallTips());
    }

    private void setMuted(CompoundButton buttonView, boolean isChecked) {
        player.setDeviceMuted(isChecked);
    }

    /**
     * Needs adDetail set; it resets the overlay, syncs the mute box, installs an audio listener
     * and posts the progress runnable.
     */
    public void startPlayback() {
        // Initial overlay: countdown shown, divider and skip hidden until jumpShowTime is reached.
        countDownText.setVisibility(VISIBLE);
        countDownDivider.setVisibility(GONE);
        skipText.setVisibility(GONE);

        // Syncs the box from the player first; its change listener then pushes the same value back
        // to the player.
        muteCheckBox.setChecked(player.isMute());

        player.setRepeatMode(1);

        AdvertGoodsInfo advertGoods = adDetail.advertGoods;
        // Threshold in seconds, because it is compared against positionWithAd, which is in
        // seconds.
        BigDecimal jumpShowTime = new BigDecimal(advertGoods.getVideoJumpShowTime());
        player.setAudioListener(new IAudioListener() {
            @Override
            public void playReady() {
                posterImage.setVisibility(GONE);
            }

            @Override
            public void playEnd(int varietyCode) {
                // A nonzero code is treated as a load failure: a toast appears and the countdown
                // area is shown.
                if (varietyCode != 0) {
                    ToastUtils.showToastFlagged("视频加载失败", false);
                    countDownLayout.setVisibility(VISIBLE);
                    // If skip is not yet visible it becomes a close button that finishes the
                    // activity; if it is already visible it keeps jumping to the landing page.
                    if (skipText.getVisibility() != VISIBLE) {
                        skipText.setVisibility(VISIBLE);
                        countDownText.setVisibility(GONE);
                        skipText.setText("关闭");
                        skipText.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                activity.finish();
                            }
                        });
                    }
                }
            }
        });
        progressTimer.postDebounced(new Runnable() {
            @Override
            public void run() {
                // Nothing happens until the player reports a positive duration.
                if (player.getDuration() > 0) {
                    // Milliseconds become seconds with three decimals; duration rounds half down
                    // and position half up, so 14999 ms gives 14.999 and 5500 ms gives 5.500.
                    BigDecimal duration = new BigDecimal(player.getDuration()).divide(BigDecimal.valueOf(1000), 3, BigDecimal.ROUND_HALF_DOWN);
                    BigDecimal position = new BigDecimal(player.getCurrentPosition()).divide(new BigDecimal(1000), 3, BigDecimal.ROUND_HALF_UP);
                    // Adds activity.positionOffset milliseconds before dividing, so the countdown
                    // and skip threshold use the offset position while the stage changes use the
                    // clip's own position.
                    BigDecimal positionWithAd = new BigDecimal(player.getCurrentPosition()).add(BigDecimal.valueOf(activity.positionOffset)).divide(new BigDecimal(1000), 3, BigDecimal.ROUND_HALF_UP);

                    // Stages are checked from latest to earliest and at most one fires per run, so
                    // a jump from 4 s to 9.5 s with playState 0 goes straight to 3 and never
                    // applies stages 1 and 2. Each stage fires once, because playState only rises
                    // until showContent resets it.
                    if (position.compareTo(BigDecimal.valueOf(9)) > 0 && playState < 3) {
                        // Type 1 swaps name and description for the feature group on a rounded
                        // background and runs the sliding entrance.
                        if (adDetail.advertGoods.getBuyBtnAnimatorType() == 1) { // 动画为移动
                            playState = 3;
                            goodsName.setVisibility(GONE);
                            goodsDesc.setVisibility(GONE);
                            featureGroup.setVisibility(VISIBLE);
                            introduceLayout.setBackgroundResource(R.drawable.xlx_voice_bg_black_a15_r8);

                            // Values run from minus the layout's width through 80, -60 and 40 to 0
                            // over 1200 ms; a layout 600 px wide starts at -600.
                            animator = ValueAnimator.ofFloat(-introduceLayout.getWidth(), 80.0f, -60.0f, 40.0f, 0.0f);
                            animator.setDuration(1200);
                            animator.setInterpolator(new DecelerateInterpolator(0.5f));
                            animator.addUpdateListener(new TranslateXUpdater(MallVideoView.this));
                            animator.start();
                        } else {
                            // Any other type shows the third-style card and feeds 0 to 1 over 800
                            // ms to ScaleUpdater, with HideViewsOnEnd run when it ends.
                            playState = 3;
                            introduceLayout3.setVisibility(VISIBLE);
                            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            animator.setDuration(800);
                            animator.addUpdateListener(new ScaleUpdater(MallVideoView.this));
                            animator.addListener(new HideViewsOnEnd(MallVideoView.this));
                            animator.start();
                        }
                    } else if (position.compareTo(BigDecimal.valueOf(6)) > 0 && playState < 2) {
                        // Past 6 s the buy button only changes background.
                        playState = 2;
                        buyLayout.setBackgroundResource(R.drawable.xlx_voice_bg_ff3360_a30_r5);
                    } else if (position.compareTo(BigDecimal.valueOf(5)) > 0 && playState < 1) {
                        // Past 5 s the promotion and introduction panels appear with no
                        // background, features and trolley hide, and -300 to 0 over 500 ms feeds
                        // TranslateYUpdater.
                        playState = 1;
                        buyLayout.setBackgroundResource(R.drawable.xlx_voice_bg_black_a30_r5);
                        promotionLayout.setVisibility(VISIBLE);
                        introduceLayout.setVisibility(VISIBLE);
                        featureGroup.setVisibility(GONE);
                        trolleyLayout.setVisibility(GONE);
                        introduceLayout.setBackground(null);

                        animator = ValueAnimator.ofFloat(-300.0f, 0.0f);
                        animator.setDuration(500);
                        animator.addUpdateListener(new TranslateYUpdater(MallVideoView.this));
                        animator.start();
                    }

                    // Within 0.2 s of the end: duration 15.000 and position 14.850 leave 0.150, so
                    // this branch runs.
                    if (duration.subtract(position).compareTo(BigDecimal.valueOf(0.2)) < 0) {
                        // Play type 1 stops the timer and shows skip in place of the countdown;
                        // any other type pauses the video and opens the landing page
                        // automatically.
                        boolean allowPlayToEnd = adDetail.advertGoods.getPlayType() == 1;
                        if (allowPlayToEnd) {
                            progressTimer.cancelPending();
                            skipText.setVisibility(VISIBLE);
                            countDownText.setVisibility(GONE);
                            countDownDivider.setVisibility(GONE);
                        } else {
                            player.pause();
                            progressTimer.cancelPending();
                            jumpToLanding();
                        }
                    } else {
                        // Once reached, skip and its divider stay visible; nothing in this
                        // runnable hides them again.
                        if (positionWithAd.compareTo(jumpShowTime) >= 0) {
                            skipText.setVisibility(VISIBLE);
                            countDownDivider.setVisibility(VISIBLE);
                        }
                        // One second is added before intValue truncates toward zero: duration
                        // 15.000 and positionWithAd 10.400 give 5.6, shown as 5s, while
                        // positionWithAd 15.400 gives 0.6, which truncates to 0 and hides the
                        // countdown.
                        int leftTime = duration.subtract(positionWithAd).add(BigDecimal.valueOf(1)).intValue();
                        if (leftTime <= 0) {
                            countDownDivider.setVisibility(GONE);
                            countDownText.setVisibility(GONE);
                        } else {
                            countDownText.setText(leftTime + "s");
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses INVISIBLE so the hidden views keep their space in the layout; posterImage and buyLayout
     * are left as they are.
     */
    public final void hideContent() {
        countDownLayout.setVisibility(INVISIBLE);
        adIconView.setVisibility(INVISIBLE);
        notesLayout.setVisibility(INVISIBLE);
        muteCheckBox.setVisibility(INVISIBLE);
        googleIntroBg.setVisibility(INVISIBLE);
        promotionLayout.setVisibility(INVISIBLE);
        introduceLayout.setVisibility(INVISIBLE);
        trolleyLayout.setVisibility(INVISIBLE);
        goodsName.setVisibility(INVISIBLE);
        goodsDesc.setVisibility(INVISIBLE);
        introduceLayout3.setVisibility(INVISIBLE);
    }

    /**
     * Called from the skip button, and automatically near the end unless play type is 1.
     */
    public final void jumpToLanding() {
        hideContent();

        // A landing-play-video value of 0 pauses; any other value keeps the video playing.
        if (adDetail.advertGoods.getLandingPlayVideo() == 0) {
            player.pause();
        }
        // Named from logId and the current position in ms, so jumps at different positions write
        // separate snapshots, such as 123-7450.jpg.
        File backgroundImageFile = new File(activity.getCacheDir(), adDetail.logId + "-" + player.getCurrentPosition() + ".jpg");
        Bitmap bitmap = ((TextureView) textureView).getBitmap();
        // Page type 1, page type 3 and every other value each open a different landing activity,
        // all with the ad, the snapshot path and fromReplay as extras and request code 976.
        if (adDetail.advertGoods.getPageType() == 1) {
            String backgroundFile = FileIoUtils.saveBitmap(bitmap, backgroundImageFile);
            Intent intent = new Intent(activity, SpeechVoiceTiktokMallLandingActivity.class);
            intent.putExtra("data", adDetail);
            intent.putExtra("EXTRA_BACKGROUND_FILE", backgroundFile);
            intent.putExtra("EXTRA_FROM_REPLAY", activity.fromReplay);
            activity.startActivityForResult(intent, 976);
        } else if (adDetail.advertGoods.getPageType() == 3) {
            String backgroundFile = FileIoUtils.saveBitmap(bitmap, backgroundImageFile);
            Intent intent = new Intent(activity, SpeechVoiceTiktokMallBottomPopupLandingActivity.class);
            intent.putExtra("data", adDetail);
            intent.putExtra("EXTRA_BACKGROUND_FILE", backgroundFile);
            intent.putExtra("EXTRA_FROM_REPLAY", activity.fromReplay);
            activity.startActivityForResult(intent, 976);
        } else {
            String backgroundFile = FileIoUtils.saveBitmap(bitmap, backgroundImageFile);
            Intent intent = new Intent(activity, SpeechVoiceTiktokMallPopupLandingActivity.class);
            intent.putExtra("data", adDetail);
            intent.putExtra("EXTRA_BACKGROUND_FILE", backgroundFile);
            intent.putExtra("EXTRA_FROM_REPLAY", activity.fromReplay);
            activity.startActivityForResult(intent, 976);
        }
        // Replaces the default transition with fades; it takes effect because it follows the start
        // call directly.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Restores the pre-playback overlay and resets playState, so the stage script can run again
     * from the start.
     */
    public void showContent() {
        posterImage.setVisibility(VISIBLE);

        hideContent(); // 先全部隐藏，再重新展示初始状态的 View
        countDownLayout.setVisibility(VISIBLE);
        adIconView.setVisibility(VISIBLE);
        notesLayout.setVisibility(VISIBLE);
        muteCheckBox.setVisibility(VISIBLE);
        googleIntroBg.setVisibility(VISIBLE);
        trolleyLayout.setVisibility(VISIBLE);
        goodsName.setVisibility(VISIBLE);
        goodsDesc.setVisibility(VISIBLE);

        playState = 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted so the notes animation starts on a later main-thread pass rather than during
        // attach.
        notesLayout.post(notesLayout::startNotesAnimation);

        AnimationCreator.createRotationAnimation(adIconView, 5000);

        // A stage animation left from an earlier attach is cancelled and dropped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
