/*
 * Plays the entry transition of a voice page. start shows the root view, then builds a set that
 * flips the image layout in around the X axis while fading alphaView in, and registers itself as
 * the set's listener. When the set ends, the page callback moves on. If a close wait applies, the
 * countdown view and hiddenView are then revealed, either at once or, for a positive wait, with
 * hiddenView appearing only when the countdown finishes.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import page.BaseVoiceAnimation;
import page.PageConfigContainer;
import page.VoicePage.VoicePageCallback;

public class VoiceEntryAnimation extends BaseVoiceAnimation {

    // 根布局
    public final View rootView;
    // 图片
    public XlxVoiceCustomVoiceImage voiceImage;
    // 透明度渐显的视图
    public View alphaView;
    // 倒计时文本
    public final CountDownTextView countDownView;
    // 是否存在关闭等待时间
    public final boolean hasCloseWait;
    // 倒计时结束后显示的视图
    public View hiddenView;

    public SingleAdDetailResult adDetail;


    /**
     * adDetail may be null, in which case onAnimationEnd shows the close controls without a
     * countdown; themeStatus is not stored.
     */
    public VoiceEntryAnimation(View rootView, XlxVoiceCustomVoiceImage voiceImage, View alphaView, View hiddenView, CountDownTextView countDownView, boolean hasCloseWait, int themeStatus, SingleAdDetailResult singleAdDetailResult) {
        this.rootView = rootView;
        this.voiceImage = voiceImage;
        this.alphaView = alphaView;
        this.countDownView = countDownView;
        this.hasCloseWait = hasCloseWait;
        this.hiddenView = hiddenView;
        this.adDetail = singleAdDetailResult;
    }

    @Override
    public void start(VoicePageCallback pageCallback) {
        // Stored before the animator starts because onAnimationEnd reads it to advance the page.
        this.pageCallback = pageCallback;
        prepare();
        animator = createAnimator();
        // This object is the set's listener, so onAnimationEnd below runs when the whole set
        // finishes.
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void prepare() {
        // 让根布局可见
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public Animator createAnimator() {
        // Starting edge-on at -90 degrees keeps the layout from showing flat before the rotation's
        // first frame.
        voiceImage.getVoiceImageLayout().setRotationX(-90);
        Animator rotateAnimator = ObjectAnimator.ofFloat(voiceImage.getVoiceImageLayout(), "rotationX", -90, 0);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时显示图片
                voiceImage.getVoiceImageLayout().setVisibility(View.VISIBLE);
            }
        });

        alphaView.setAlpha(0F);
        Animator alphaAnimator = ObjectAnimator.ofFloat(alphaView, "alpha", 0F, 1F);
        // Only the fade gets an explicit 500 ms; the rotation keeps the animator's default
        // duration.
        alphaAnimator.setDuration(500);
        AnimatorSet toAnimatorSet = new AnimatorSet();
        // with() starts both animators together, so the set ends when the longer one ends.
        toAnimatorSet.play(rotateAnimator).with(alphaAnimator);
        return toAnimatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        if (pageCallback != null) {
            ((PageConfigContainer) pageCallback).next();
        }

        // Without a close wait, neither the countdown nor hiddenView is made visible here.
        if (hasCloseWait) {
            try {
                if (adDetail != null) {
                    // Example: a wait of 3 is passed to startCountDown, and hiddenView appears
                    // only when the countdown listener fires; 0 or less shows both views at once.
                    if (adDetail.readingTips.getCloseWaitSecond() > 0) {
                        countDownView.setOnCountDownListener(this::showHiddenView);
                        // 启动倒计时并显示
                        countDownView.startCountDown(adDetail.readingTips.getCloseWaitSecond(), null);
                    } else {
                        // 直接展示
                        countDownView.setVisibility(View.VISIBLE);
                        hiddenView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // 直接展示
                    countDownView.setVisibility(View.VISIBLE);
                    hiddenView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                // Any failure reading the wait value, such as a null readingTips, falls back to
                // showing both views immediately.
                countDownView.setVisibility(View.VISIBLE);
                hiddenView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 显示隐藏的视图
    private void showHiddenView() {
        // Called through the countdown listener set in onAnimationEnd.
        hiddenView.setVisibility(View.VISIBLE);
    }
}
