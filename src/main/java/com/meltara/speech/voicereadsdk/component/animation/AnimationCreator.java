package com.meltara.speech.voicereadsdk.component.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The module's repeating view animations; each returns a handle that stops it. */
public class AnimationCreator {
    /** Stops an animation made here. */
    public static class AnimationDisposable {
        private final Animator animator;

        AnimationDisposable(Animator animator) {
            this.animator = animator;
        }

        public void dispose() {
            animator.cancel();
        }
    }

    private static AnimationDisposable start(Animator animator) {
        animator.start();
        return new AnimationDisposable(animator);
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long duration, int mode) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(mode);
        return animator;
    }

    /** Turns the view round and round, once per {@code duration} ms. */
    public static AnimationDisposable createRotationAnimation(View view, long duration) {
        ObjectAnimator animator = repeat(ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f), duration, ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        return start(animator);
    }

    /** Pulses the view's size between {@code from} and {@code to}. */
    public static AnimationDisposable createScaleAnimation(View view, long duration, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(repeat(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to), duration, ValueAnimator.REVERSE),
                repeat(ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to), duration, ValueAnimator.REVERSE));
        return start(set);
    }

    /** A tapping hand: the view presses down and up. */
    public static AnimationDisposable createGestureAnimation(View gestureView) {
        return createScaleAnimation(gestureView, 600L, 1.0f, 0.85f);
    }

    /** A tapping hand ({@code handView}) over {@code gestureView}, moved by {@code offset} px. */
    public static AnimationDisposable createGestureAnimation(View gestureView, View handView, float offset) {
        return createGestureAnimation(gestureView, handView, (int) offset, (int) offset);
    }

    /** A hand moving by (dx, dy) px over a pressed-down view. */
    public static AnimationDisposable createGestureAnimation(View gestureView, View handView, int dx, int dy) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(repeat(ObjectAnimator.ofFloat(handView, View.TRANSLATION_X, 0f, dx), 600L, ValueAnimator.REVERSE),
                repeat(ObjectAnimator.ofFloat(handView, View.TRANSLATION_Y, 0f, dy), 600L, ValueAnimator.REVERSE),
                repeat(ObjectAnimator.ofFloat(gestureView, View.SCALE_X, 1.0f, 0.9f), 600L, ValueAnimator.REVERSE),
                repeat(ObjectAnimator.ofFloat(gestureView, View.SCALE_Y, 1.0f, 0.9f), 600L, ValueAnimator.REVERSE));
        return start(set);
    }
}
