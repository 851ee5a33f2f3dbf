package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

import java.util.ArrayList;
import java.util.List;

import animation.PathAnimatorUpdate;
import animation.RewardFadeListener;
import animation.ShowChildrenOnStart;

/**
 * Overlay in which reward coins fly from the reward icon to the reward count.
 */
public class XlxVoiceRewardView extends FrameLayout {

    public static final int COIN_COUNT = 5;
    public Animator.AnimatorListener animatorListener;
    public AnimatorSet rewardAnimator;
    public final List<Point> points = new ArrayList<>();

    public XlxVoiceRewardView(Context context) {
        this(context, null);
    }

    public XlxVoiceRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    /** Moves coin {@code index} to its current point on its path. */
    public void updateChild(int index) {
        View child = getChildAt(index);
        Point point = points.get(index);
        if (child != null) {
            child.setX(point.x - child.getWidth() / 2f);
            child.setY(point.y - child.getHeight() / 2f);
        }
    }

    /** Flies the coins from the centre of {@code from} to the centre of {@code to}. */
    public void startRewardAnimation(View from, View to) {
        removeAllViews();
        points.clear();
        int[] self = new int[2];
        int[] a = new int[2];
        int[] b = new int[2];
        getLocationInWindow(self);
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float sx = a[0] - self[0] + from.getWidth() / 2f;
        float sy = a[1] - self[1] + from.getHeight() / 2f;
        float ex = b[0] - self[0] + to.getWidth() / 2f;
        float ey = b[1] - self[1] + to.getHeight() / 2f;
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COIN_COUNT; i++) {
            ImageView coin = new ImageView(getContext());
            coin.setImageResource(R.drawable.xlx_voice_landing_multiple_reward_expand_icon);
            coin.setAlpha(0f);
            addView(coin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            Point point = new Point((int) sx, (int) sy);
            points.add(point);
            Path path = new Path();
            path.moveTo(sx, sy);
            path.quadTo((sx + ex) / 2f + (i - COIN_COUNT / 2) * 40, Math.min(sy, ey) - 80, ex, ey);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600L + i * 80L);
            animator.addUpdateListener(new PathAnimatorUpdate(this, new PathMeasure(path, false), point, i, coin));
            animator.addListener(new RewardFadeListener(this, coin, i));
            animators.add(animator);
        }
        rewardAnimator = new AnimatorSet();
        rewardAnimator.playTogether(animators);
        rewardAnimator.addListener(new ShowChildrenOnStart(this));
        rewardAnimator.start();
    }
}
